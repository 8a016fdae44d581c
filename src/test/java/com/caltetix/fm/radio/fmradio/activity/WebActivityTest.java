/*
 * Checks the web page screen with the extras that open the terms page. It builds WebActivity from
 * web_url and page_title, then checks the URL the WebView was given, that JavaScript is on, the
 * screen title, and that the server really serves that page. Finally it taps the toolbar's
 * navigation button and expects the activity to finish.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The web page screen with the terms page the subscription screen links to.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The terms URL is built from Callback.API_BASE_URL inside the test, after this start, so
        // it points wherever the base URL stands once the server is running.
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheStandInTermsPageAndGoesBack() {
        // The extras AuthNavClickListener(subscribe, 1) sends.
        String url = Callback.API_BASE_URL + "terms.php";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("web_url", url).putExtra("page_title", "Terms and conditions");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        // Robolectric's WebView shadow records the loaded URL but renders nothing, so the test
        // checks the URL rather than page content.
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertEquals("Terms and conditions", activity.getTitle().toString());
        // The page text is fetched directly over HTTP, because the shadowed WebView never fetches
        // it.
        assertTrue(ApplicationUtil.responseGet(url).contains("Terms of use"));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation button has no id to look it up by, so every ImageButton child of the
        // toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // The back tap is expected to finish the screen, not only hide it.
        assertTrue(activity.isFinishing());
    }
}
