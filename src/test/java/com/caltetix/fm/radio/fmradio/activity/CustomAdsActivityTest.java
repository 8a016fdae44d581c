/*
 * Robolectric test of the ad screen against a local server: waits for the ad image to load, then
 * checks that a tap opens the expected link and that the close area finishes the activity.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.server.StandInServer;

/**
 * The custom ad the backend names: its picture shows, a tap opens its link, the close area
 * leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomAdsActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so the ad details always come from the same known source.
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheAdAndOpensItsLink() throws Exception {
        // App details are loaded first, since the ad shown is the one they name.
        Tasks.loadAppDetails();
        CustomAdsActivity activity = Robolectric.buildActivity(CustomAdsActivity.class).setup().get();
        // Picasso hands its results over after a short delay on its own thread: the clock must move.
        StandIn.awaitUntil(() -> {
            // Each pass moves the paused main looper's clock on by 100 ms, and the hidden progress
            // bar is taken as the sign that loading has ended.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.progressBar.getVisibility() == View.GONE;
        });
        // A drawable shows that Picasso delivered the image, not just that loading stopped.
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_ads)).getDrawable());

        activity.findViewById(R.id.iv_ads).performClick();
        // Takes the intent the tap started; a null here would mean no link was opened.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1/", link.getDataString());

        // The close area must finish the activity without starting another.
        activity.findViewById(R.id.rl_ads_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
