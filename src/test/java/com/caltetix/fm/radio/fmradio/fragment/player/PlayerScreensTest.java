/*
 * Opens BaseActivity the way the app does, expanding its sliding panel to show the player fragment
 * chosen by the saved NowPlayingScreen style. setUp fetches stations 1, 2 and 5 from the local
 * server and stores them as recently played, and that list becomes the queue. The tests cover each
 * style's title, count and swipe-to-play, the report button, the sleep-timer alarm, and the rating
 * dialog's posting to the server. The static play queue and the GlobalBus sticky events are
 * cleared so each opening rebuilds the queue from the recent list. tearDown destroys every opened
 * activity so its fragments leave the bus.
 */
package com.caltetix.fm.radio.fmradio.fragment.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.activity.BaseActivity;
import com.caltetix.fm.radio.fmradio.activity.ReportActivity;
import com.caltetix.fm.radio.fmradio.asyncTask.GetRating;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadRadio;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.BasePlayerFragment;
import com.caltetix.fm.radio.fmradio.interfaces.RadioListener;
import com.caltetix.fm.radio.fmradio.interfaces.RatingListener;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.DBHelper;
import com.caltetix.fm.radio.fmradio.utils.GlobalBus;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.caltetix.fm.radio.fmradio.utils.NowPlayingScreen;
import com.caltetix.fm.radio.fmradio.utils.PreferenceUtil;
import com.caltetix.fm.radio.fmradio.utils.TimeReceiver;
import com.shawnlin.numberpicker.NumberPicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import standin.server.StandInServer;

/**
 * The full player screens, opened as the app does: the mini player's panel expanded over a
 * BaseActivity whose queue comes from the recently played stations (5, 2 and 1, station 5 last).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {

    /**
     * Stored as the device's ANDROID_ID and used as the user id when reading the stored rating
     * back, so the lookup finds this device's rating.
     */
    private static final String DEVICE = "test-device";
    private StandInServer server;
    private Application app;
    /**
     * Every controller opened is kept so tearDown can pause, stop and destroy it.
     */
    private final ArrayList<ActivityController<BaseActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // Clearing the sticky events and the queue makes the next BaseActivity build its queue
        // from the recent list again.
        GlobalBus.getBus().removeAllStickyEvents();
        Callback.arrayList_play.clear();
        Callback.isPlayed = false;
        ArrayList<ItemRadio> stations = new ArrayList<>();
        // get_favourite with the ids "1,2,5" returns those stations; they are then added to recent
        // in the order received.
        StandIn.run(new LoadRadio(new RadioListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String message, ArrayList<ItemRadio> list) {
                stations.addAll(list);
            }
        }, api("get_favourite", "1,2,5", "", "radio")));
        DBHelper db = new DBHelper(app);
        for (ItemRadio radio : stations) {
            db.addToRecent(radio);
            // A pause between additions gives each station a distinct time in the recent list.
            Thread.sleep(5);
        }
    }

    @After
    public void tearDown() {
        // Stops the player screens so their fragments leave the app-wide bus before the next test.
        for (ActivityController<BaseActivity> player : opened) player.pause().stop().destroy();
        server.stop();
    }

    private okhttp3.RequestBody api(String method, String id, String userId, String type) {
        // Builds a request body from the method, id, user id and type; all the other text
        // arguments are left empty.
        return new Helper(app).callAPI(method, 1, id, "", "", "", userId, "", "", "", "", "", "", type, null);
    }

    private static void idle() {
        // Advances the main looper by one second of time so posted work and animations run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private BasePlayerFragment open(NowPlayingScreen style) {
        // The style is saved before the activity is built, since the test expects the fragment
        // class that matches the style.
        PreferenceUtil.getInstance(app).setNowPlayingScreen(style);
        ActivityController<BaseActivity> player = Robolectric.buildActivity(BaseActivity.class).setup();
        opened.add(player);
        BaseActivity activity = player.get();
        // Expanding the panel and idling lets the player fragment attach in container_frame before
        // it is looked up.
        activity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        idle();
        return (BasePlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_frame);
    }

    private static TextView text(BasePlayerFragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    @Test
    public void eachStyleOpensOnThePlayingStationAndASwipePlaysTheNext() {
        // Indexed by ordinal, so the order must follow the declaration order of NowPlayingScreen.
        Class<?>[] screens = {FragmentPlayerNormal.class, FragmentPlayerBlur.class, FragmentPlayerCircle.class,
                FragmentPlayerColor.class, FragmentPlayerColorFlow.class, FragmentPlayerFit.class, FragmentPlayerFlat.class,
                FragmentPlayerGradient.class};
        for (NowPlayingScreen style : NowPlayingScreen.values()) {
            Callback.arrayList_play.clear();
            GlobalBus.getBus().removeAllStickyEvents();
            BasePlayerFragment fragment = open(style);
            assertSame(style.name(), screens[style.ordinal()], fragment.getClass());
            String category = Callback.arrayList_play.get(0).getCategoryName();
            String title = text(fragment, R.id.tv_title_player).getText().toString();
            if (style == NowPlayingScreen.FLAT) { // Flat shows the category on its own line
                assertEquals(style.name(), "Rock Highway", title);
                assertEquals(style.name(), category, text(fragment, R.id.tv_song_player).getText().toString());
            } else {
                assertEquals(style.name(), "Rock Highway . " + category, title);
            }
            // "1/3" means the first of the three queued stations.
            assertEquals(style.name(), "1/3", text(fragment, R.id.tv_count_player).getText().toString());

            ViewPager pager = fragment.requireView().findViewById(R.id.viewPager_player);
            shadowOf(app).clearStartedServices();
            // Paging to item 1 plays the next station, which moves playPos to 1.
            pager.setCurrentItem(1);
            idle();
            Intent play = shadowOf(app).getNextStartedService();
            assertNotNull(style.name(), play);
            assertEquals(style.name(), "action.ACTION_PLAY", play.getAction());
            assertEquals(style.name(), 1, Callback.playPos);
        }
    }

    @Test
    public void reportOpensForThePlayingStationAndWithAnEmptyQueueOpensNothing() {
        for (NowPlayingScreen style : NowPlayingScreen.values()) {
            Callback.arrayList_play.clear();
            GlobalBus.getBus().removeAllStickyEvents();
            BasePlayerFragment fragment = open(style);
            // The bug icon opens ReportActivity with the current station's id as post_id.
            fragment.requireView().findViewById(R.id.iv_max_bug).performClick();
            Intent report = shadowOf(app).getNextStartedActivity();
            assertEquals(style.name(), ReportActivity.class.getName(), report.getComponent().getClassName());
            assertEquals(style.name(), Callback.arrayList_play.get(Callback.playPos).getId(), report.getStringExtra("post_id"));

            // With the queue emptied, the same tap starts no activity.
            Callback.arrayList_play.clear();
            fragment.requireView().findViewById(R.id.iv_max_bug).performClick();
            assertNull(style.name(), shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void sleepTimerSchedulesTheStopAlarmAndCancelRemovesIt() {
        Callback.isPlayed = true;
        BasePlayerFragment fragment = open(NowPlayingScreen.NORMAL);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));

        fragment.iv_timer.performClick();
        Dialog pickers = ShadowDialog.getLatestDialog();
        TextView ok = pickers.findViewById(R.id.tv_dialog_ok);
        NumberPicker minutes = pickers.findViewById(R.id.minute_picker);
        // OK stays disabled while the picker is at its starting value.
        assertFalse(ok.isEnabled());
        idle();
        // No real frames run, so the one-step smooth scroll is driven by repeated idle and
        // computeScroll calls until it settles on 1.
        minutes.smoothScroll(true, 1);
        for (int i = 0; i < 20; i++) {
            idle();
            minutes.computeScroll();
        }
        assertEquals(1, minutes.getValue());
        assertTrue(ok.isEnabled());

        long before = System.currentTimeMillis();
        ok.performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm must fall about one minute after the tap, within 1000 ms either way.
        assertEquals(Duration.ofMinutes(1).toMillis(), alarm.triggerAtTime - before, 1000);
        assertEquals(TimeReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(fragment.sharedPref.getIsSleepTimeOn());

        fragment.iv_timer.performClick();
        // Stop cancels the alarm and turns the saved sleep-timer flag off.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_stop).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(fragment.sharedPref.getIsSleepTimeOn());
    }

    private Dialog rateDialog(BasePlayerFragment fragment) throws InterruptedException {
        fragment.requireView().findViewById(R.id.iv_max_rate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The station is captured here, so the wait below watches the same object the dialog
        // updates.
        ItemRadio station = Callback.arrayList_play.get(Callback.playPos);
        // The user's own rating is read from the stand-in first: none yet.
        StandIn.awaitUntil(() -> "0".equals(station.getUserRating()));
        return dialog;
    }

    private int storedRating() throws InterruptedException {
        // A one-element array lets the anonymous listener write the result; -1 remains if onEnd
        // never runs.
        int[] rating = {-1};
        StandIn.run(new GetRating(new RatingListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String message, int totalRating) {
                rating[0] = totalRating;
            }
        }, api("get_rating", "5", DEVICE, "")));
        return rating[0];
    }

    @Test
    public void aPostedRatingReachesTheStandInAndChangesTheAverage() throws Exception {
        BasePlayerFragment fragment = open(NowPlayingScreen.NORMAL);
        ItemRadio station = Callback.arrayList_play.get(Callback.playPos);
        assertEquals("3", station.averageRating);
        Dialog dialog = rateDialog(fragment);

        ((RatingBar) dialog.findViewById(R.id.rb_add)).setRating(1);
        ((EditText) dialog.findViewById(R.id.et_report)).setText("Too many adverts");
        dialog.findViewById(R.id.tv_submit_btn).performClick();
        // The dialog closes only after the post completes, so its closing marks the end of the
        // round trip.
        StandIn.awaitUntil(() -> !dialog.isShowing());

        assertEquals("2", station.averageRating);
        assertEquals("1", station.getUserRating());
        // Reading the rating back through get_rating confirms the server stored it for this
        // device.
        assertEquals(1, storedRating());
    }

    @Test
    public void aRatingWithoutStarsOrWithABlankCommentPostsNothing() throws Exception {
        BasePlayerFragment fragment = open(NowPlayingScreen.NORMAL);
        Dialog dialog = rateDialog(fragment);
        RatingBar stars = dialog.findViewById(R.id.rb_add);
        EditText comment = dialog.findViewById(R.id.et_report);

        // Two invalid submits: zero stars with a comment, then four stars with a comment of spaces
        // only, which counts as blank.
        stars.setRating(0);
        comment.setText("Too many adverts");
        dialog.findViewById(R.id.tv_submit_btn).performClick();
        stars.setRating(4);
        comment.setText("   ");
        dialog.findViewById(R.id.tv_submit_btn).performClick();
        // Idles so any request a submit had posted would have been delivered before the checks.
        idle();

        assertTrue(dialog.isShowing());
        // 0 from the server means no rating was stored for this device.
        assertEquals(0, storedRating());
        assertEquals("3", Callback.arrayList_play.get(Callback.playPos).averageRating);
    }
}
