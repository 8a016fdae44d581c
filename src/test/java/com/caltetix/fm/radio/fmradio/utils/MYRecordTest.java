package com.caltetix.fm.radio.fmradio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MYRecordTest {

    private StandInServer server;

    @After
    public void tearDown() {
        new MYRecord(RuntimeEnvironment.getApplication()).stopRecord();
        server.stop();
    }

    /** The player's record control: the playing station's stream goes into the app's Music folder. */
    @Test
    public void recordsThePlayingStreamUntilStopped() throws Exception {
        server = StandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        // The device's Music folder; the app makes only its own folder in it.
        File music = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC);
        assertTrue(music.mkdirs());
        Callback.arrayList_play.clear();
        Callback.arrayList_play.add(new ItemRadio("1", "1", "Station", server.baseUrl() + "stream/1", "", "", "0", "0", "0", "", false, false));
        Callback.playPos = 0;

        new MYRecord(app).startRecord();
        assertTrue(Callback.isRecording);
        File folder = new File(music, app.getString(R.string.app_name));
        StandIn.awaitUntil(() -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() > 0);
        File file = folder.listFiles()[0];
        assertTrue(file.getName().matches("Recording-\\d{1,4}\\.mp3"));
        long started = file.length();
        StandIn.awaitUntil(() -> file.length() > started);

        new MYRecord(app).stopRecord();
        assertFalse(Callback.isRecording);
        Thread.sleep(200);
        long stopped = file.length();
        Thread.sleep(1000);
        assertEquals(stopped, file.length());
    }
}
