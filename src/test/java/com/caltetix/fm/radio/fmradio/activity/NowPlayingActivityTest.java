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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingActivityTest {

    @Test
    public void theChosenStyleIsKeptAndOpensWhenThePlayerExpands() {
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setNowPlayingScreen(NowPlayingScreen.NORMAL);
        NowPlayingActivity chooser = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        ViewPager pager = chooser.findViewById(R.id.now_playing_screen_view_pager);
        pager.setCurrentItem(NowPlayingScreen.FLAT.ordinal());
        chooser.findViewById(R.id.tv_submit_btn).performClick();
        assertEquals(NowPlayingScreen.FLAT.ordinal(), Callback.nowPlayingScreen);

        NowPlayingActivity again = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        assertEquals(NowPlayingScreen.FLAT.ordinal(),
                ((ViewPager) again.findViewById(R.id.now_playing_screen_view_pager)).getCurrentItem());

        Callback.nowPlayingScreen = NowPlayingScreen.NORMAL.ordinal();
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity player = screen.get();
        player.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.container_frame) instanceof FragmentPlayerFlat);
        // Stopped, the player leaves the bus, so later tests' station changes do not reach its pager.
        screen.pause().stop().destroy();
    }
}
