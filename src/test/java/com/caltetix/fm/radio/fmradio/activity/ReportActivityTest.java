/*
 * Opens ReportActivity with the post_id and post_title extras, after marking a user as logged in
 * through the static Callback fields. Reports go to the server that StandIn.start() provides. One
 * test shows that whitespace-only text is rejected with a toast and leaves the server's report
 * records empty. The other reads the stored row back to check that the station id, title, message
 * and user id arrive as sent.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.StandInServer;

/**
 * Reporting a station, as the player's report button opens the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    private StandInServer server;
    private ReportActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // ReportActivity takes the sender from this static user; its id "1" is what the second
        // test expects in user_id, and tearDown resets isLogged because statics outlive the test.
        Callback.itemUser = new ItemUser("1", "Test User", "test@standin.test", "", "", "", "normal", "");
        Callback.isLogged = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("post_id", "1").putExtra("post_title", "Morning FM");
        activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        Callback.isLogged = false;
    }

    @Test
    public void aBlankReportSendsNothing() throws Exception {
        // Only spaces still counts as blank, as the toast below shows.
        activity.messageInput.setText("   ");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(activity.getString(R.string.enter_your_text_here), ShadowToast.getTextOfLatestToast());
        // Called before the records are read, so the empty check is not merely racing a request
        // still in flight.
        Tasks.finish();
        assertTrue(server.records("report").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aReportReachesTheServerAndClosesTheScreen() throws Exception {
        activity.messageInput.setText("No sound since noon");
        activity.findViewById(R.id.btn_send).performClick();
        // Finishing marks the server's reply; the row and the success toast are only checked after
        // it.
        StandIn.awaitUntil(activity::isFinishing);

        Map<String, Object> row = server.records("report").get(0);
        assertEquals("1", row.get("radio_id"));
        assertEquals("Morning FM", row.get("title"));
        assertEquals("No sound since noon", row.get("message"));
        assertEquals("1", row.get("user_id"));
        assertEquals("Report submitted successfully", ShadowToast.getTextOfLatestToast());
    }
}
