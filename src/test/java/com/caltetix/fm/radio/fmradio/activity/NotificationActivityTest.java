/*
 * Checks the notification inbox against the server's six entries: paging to the end, removing one
 * entry, and the error view with retry. open and scrollToEnd keep scrolling to the last row until
 * the activity reports reachedEnd, so every page is loaded before the assertions run. serverIds
 * reads the server's list on its own by running LoadNotification for pages one and two through
 * StandIn.run. This confirms that a removal reached the backend and not only the screen.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadNotification;
import com.caltetix.fm.radio.fmradio.interfaces.NotificationListener;
import com.caltetix.fm.radio.fmradio.item.ItemNotification;
import com.caltetix.fm.radio.fmradio.utils.Helper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The notification inbox against the stand-in: its six notifications come in two pages.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NotificationActivity open() throws InterruptedException {
        return scrollToEnd(Robolectric.buildActivity(NotificationActivity.class).setup().get());
    }

    /** Scrolls the list as a user would until the server has no more pages. */
    private NotificationActivity scrollToEnd(NotificationActivity activity) throws InterruptedException {
        StandIn.awaitUntil(() -> {
            // The adapter is absent until the first page has arrived.
            if (activity.recyclerView.getAdapter() != null) {
                // Scrolled again on every poll, so each newly appended page is followed by another
                // request until an empty page sets reachedEnd.
                activity.recyclerView.scrollToPosition(activity.recyclerView.getAdapter().getItemCount() - 1);
            }
            return activity.reachedEnd;
        });
        return activity;
    }

    private List<String> serverIds() throws InterruptedException {
        List<String> ids = new ArrayList<>();
        Helper helper = new Helper(RuntimeEnvironment.getApplication());
        // Two pages hold all six entries, so two fetches cover the whole list both before and
        // after a removal.
        for (int page = 1; page <= 2; page++) {
            StandIn.run(new LoadNotification(new NotificationListener() {
                public void onStart() {
                }

                public void onEnd(String success, ArrayList<ItemNotification> list) {
                    for (ItemNotification n : list) ids.add(n.getId());
                }
            }, helper.callAPI("get_notification", page, "", "", "", "", "", "", "", "", "", "", "", "", null)));
        }
        return ids;
    }

    @Test
    public void inboxLoadsEveryPageNewestFirst() throws Exception {
        NotificationActivity activity = open();

        // Each entry appears once across both pages, ordered newest first.
        assertEquals(6, activity.notifications.size());
        assertEquals("Premium plans", activity.notifications.get(0).getName());
        assertEquals("Welcome", activity.notifications.get(5).getName());
        // Two pages came back with rows; the empty third one ended the paging.
        assertEquals(3, activity.page);
        // The adapter reports one item more than there are notifications, so its count is not the
        // list size.
        assertEquals(7, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());
        // The rows run down the screen.
        activity.recyclerView.scrollToPosition(0);
        // Idling lays the rows out so their view holders exist for the position checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.getTop()
                > activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.getTop());
    }

    @Test
    public void removingANotificationDropsItFromTheListAndTheServer() throws Exception {
        NotificationActivity activity = open();
        // The id is read before the tap because the list shifts once the row is gone.
        String removed = activity.notifications.get(0).getId();

        activity.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View close = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_not_close);
        close.performClick();
        // The removal finishes asynchronously, so the test polls the list size.
        StandIn.awaitUntil(() -> activity.notifications.size() == 5);
        // A second tap on the row on its way out removes nothing more.
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, activity.notifications.size());

        assertFalse(activity.notifications.stream().anyMatch(n -> n.getId().equals(removed)));
        assertEquals("Notification removed", ShadowToast.getTextOfLatestToast());
        // Read back from the server on its own, so the entry must be gone there too, not only from
        // the screen's list.
        List<String> left = serverIds();
        assertEquals(5, left.size());
        assertFalse(left.contains(removed));
    }

    @Test
    public void unreachableServerShowsTheErrorAndRetryLoads() throws Exception {
        // A local address the test expects to fail, so the first load goes to the error view.
        StandIn.pointAppAt("http://127.0.0.1:1/");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        StandIn.awaitUntil(() -> activity.emptyLayout.getVisibility() == View.VISIBLE);
        TextView message = activity.emptyLayout.findViewById(R.id.tv_empty_msg);
        // The message names the lost connection rather than an empty inbox.
        assertEquals(activity.getString(R.string.server_no_conn), message.getText().toString());
        assertTrue(activity.notifications.isEmpty());

        StandIn.pointAppAt(server.baseUrl());
        activity.emptyLayout.findViewById(R.id.btn_empty_try).performClick();
        // After the retry, paging is driven to the end again before the entries are counted.
        scrollToEnd(activity);
        assertEquals(6, activity.notifications.size());
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());
    }
}
