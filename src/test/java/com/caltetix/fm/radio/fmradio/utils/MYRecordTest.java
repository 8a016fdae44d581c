package com.caltetix.fm.radio.fmradio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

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
import java.nio.file.Files;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MYRecordTest {

    /**
     * Set only by folder(), so every test has to call that first; tearDown stops the server.
     */
    private StandInServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Stops any recording that a failed test left running, before the server feeding it goes
        // away.
        new MYRecord(app).stopRecord();
        server.stop();
    }

    /** The device's Music folder, which the app doesn't make, and the app's own folder in it. */
    private File folder() throws Exception {
        server = StandIn.start();
        File music = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC);
        // mkdirs returns false when the folder already exists, so this also demands a fresh Music
        // folder for each test.
        assertTrue(music.mkdirs());
        Callback.arrayList_play.clear();
        Callback.arrayList_play.add(new ItemRadio("1", "1", "Station", server.baseUrl() + "stream/1", "", "", "0", "0", "0", "", false, false));
        Callback.playPos = 0;
        // Builds only the path; making the app's folder is left to MYRecord, except in the test
        // that fills it beforehand.
        return new File(music, app.getString(R.string.app_name));
    }

    /** The player's record control: the playing station's stream goes into the app's Music folder. */
    @Test
    public void recordsThePlayingStreamUntilStopped() throws Exception {
        File folder = folder();
        new MYRecord(app).startRecord();
        assertTrue(Callback.isRecording);
        // Waits for exactly one file with data in it, which means the recording has opened the
        // stream and written a first chunk.
        StandIn.awaitUntil(() -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() > 0);
        File file = folder.listFiles()[0];
        assertTrue(file.getName().matches("Recording-\\d{1,4}\\.mp3"));
        long started = file.length();
        // A later, larger length shows the stream keeps being copied rather than written once.
        StandIn.awaitUntil(() -> file.length() > started);

        new MYRecord(app).stopRecord();
        assertFalse(Callback.isRecording);
        // The pause lets a write already in progress finish. After it, the length must stay fixed
        // for a full second.
        Thread.sleep(200);
        long stopped = file.length();
        Thread.sleep(1000);
        assertEquals(stopped, file.length());
    }

    /** When the station ends the stream the recording ends too, and the file goes to the media scanner. */
    @Test
    public void aStreamThatEndsEndsTheRecordingAndScansTheFile() throws Exception {
        File folder = folder();
        new MYRecord(app).startRecord();
        StandIn.awaitUntil(() -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() > 0);
        server.stop();
        // Nothing here stops the recording except the end of the stream, so isRecording going
        // false is MYRecord's own response to it.
        StandIn.awaitUntil(() -> !Callback.isRecording);
        // The scan broadcast may have been posted to the main looper; idling delivers it before
        // the broadcasts are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> scans = shadowOf((Application) app).getBroadcastIntents();
        assertEquals(1, scans.size());
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scans.get(0).getAction());
        assertEquals(Uri.fromFile(folder.listFiles()[0]), scans.get(0).getData());
    }

    /** Recordings get random numbers; a new one never takes a number that an earlier one has. */
    @Test
    public void aNewRecordingLeavesTheEarlierOnesInPlace() throws Exception {
        File folder = folder();
        assertTrue(folder.mkdir());
        // Takes every one of the 10000 names the file pattern allows except Recording-1234. That
        // leaves 1234 as the only free number, so a recorder that draws numbers at random has to
        // keep drawing until it gets it.
        for (int n = 0; n < 10000; n++) {
            if (n != 1234) Files.write(new File(folder, "Recording-" + n + ".mp3").toPath(), new byte[]{1, 2, 3});
        }
        new MYRecord(app).startRecord();
        File added = new File(folder, "Recording-1234.mp3");
        StandIn.awaitUntil(() -> added.length() > 0);
        new MYRecord(app).stopRecord();
        // Every earlier file still holds its 3 bytes, so none of them was opened and overwritten.
        for (File f : folder.listFiles()) {
            if (!f.equals(added)) assertEquals(f.getName(), 3, f.length());
        }
    }
}
