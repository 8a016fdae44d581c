/*
 * Checks that the style picked on the now-playing chooser is kept. It is preselected when the
 * chooser opens again, and it decides which player fragment fills the main player when its sliding
 * panel expands. The choice is written both to PreferenceUtil and to the static
 * Callback.nowPlayingScreen. The static is set back before BaseActivity is built, which shows
 * which of the two the expanding panel reads.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerFlat;
import com.caltetix.fm.radio.fmradio.utils.NowPlayingScreen;
import com.caltetix.fm.radio.fmradio.utils.PreferenceUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingActivityTest {

    private ActivityController<BaseActivity> player;

    /** Stops the player screen so its fragment leaves the app-wide bus before the next test. */
    @After
    public void tearDown() {
        if (player != null) player.pause().stop().destroy();
    }

    @Test
    public void theChosenStyleIsKeptAndOpensWhenThePlayerExpands() {
        // Starting from NORMAL means the FLAT value found later can only come from this test's
        // submit.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setNowPlayingScreen(NowPlayingScreen.NORMAL);
        NowPlayingActivity chooser = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        ViewPager pager = chooser.findViewById(R.id.now_playing_screen_view_pager);
        pager.setCurrentItem(NowPlayingScreen.FLAT.ordinal());
        chooser.findViewById(R.id.tv_submit_btn).performClick();
        // Submitting also stores the chosen page's ordinal in the static Callback field.
        assertEquals(NowPlayingScreen.FLAT.ordinal(), Callback.nowPlayingScreen);

        NowPlayingActivity again = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        assertEquals(NowPlayingScreen.FLAT.ordinal(),
                ((ViewPager) again.findViewById(R.id.now_playing_screen_view_pager)).getCurrentItem());

        // The static is reset to NORMAL, yet the flat player is expected, so the panel takes its
        // style from the stored preference.
        Callback.nowPlayingScreen = NowPlayingScreen.NORMAL.ordinal();
        player = Robolectric.buildActivity(BaseActivity.class).setup();
        player.get().slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // Advancing the clock a second runs the delayed work of expanding the panel, including the
        // fragment swap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.get().getSupportFragmentManager().findFragmentById(R.id.container_frame) instanceof FragmentPlayerFlat);
    }
}
