/*
 * Robolectric test that starts a local server before each test, loads the app details from it,
 * builds the about screen and checks its text, the rate link and back navigation.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.caltetix.fm.radio.fmradio.BuildConfig;
import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * The about screen shows the backend's app details.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped afterwards, so tests share no server state.
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(AboutActivity activity, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBackendDetailsAndRates() throws Exception {
        // Fetched first, so the details are in place when the screen is set up.
        Tasks.loadAppDetails();
        // setup drives create, start and resume and makes the activity visible.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // The expected strings are the details the local server returns.
        assertEquals("Stand-in Team", text(activity, R.id.company));
        assertEquals("support@standin.test", text(activity, R.id.email));
        assertEquals("http://127.0.0.1/", text(activity, R.id.website));
        assertEquals("+1 555 0100", text(activity, R.id.contact));
        assertEquals("Local stand-in backend for tests.", text(activity, R.id.tv_app_des));
        // The version comes from the build, not from the server.
        assertEquals(BuildConfig.VERSION_NAME, text(activity, R.id.version));

        activity.findViewById(R.id.ll_rate).performClick();
        // Robolectric records started activities, and this takes the one the rate tap started.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(), rate.getDataString());

        // Back must finish the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
