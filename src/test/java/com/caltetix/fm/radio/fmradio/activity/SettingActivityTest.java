/*
 * Drives SettingActivity through an ActivityController kept in a field, so that after a setting
 * recreates the screen, controller.get() returns the new instance; this is why click idles the
 * main looper and returns the current activity. The Callback statics mirror the saved settings and
 * are reset in tearDown, together with the now-playing preference, because they outlive each test.
 * The first test changes every setting and destroys the screen. It then clears the two Callback
 * flags that would otherwise carry over, and checks that a fresh screen reads each value back from
 * SharedPref and PreferenceUtil. The other tests walk the twelve colour swatches, the four theme
 * modes and the navigation entries.
 */
package com.caltetix.fm.radio.fmradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.utils.NowPlayingScreen;
import com.caltetix.fm.radio.fmradio.utils.PreferenceUtil;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import lk.nemosofts.androidsdk.view.SwitchButton;

/**
 * The settings screen: each setting changes what it names, is saved, and shows again after a
 * restart; its entries open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Twelve colours in the order of the picker views color_1 to color_12; index 6, "#545D6E",
     * equals the default themeColor that tearDown restores.
     */
    private static final String[] SWATCHES = {"#FCC940", "#FD8452", "#FC4E4E", "#CD7EA4", "#89BAFD", "#0E3B65",
            "#545D6E", "#2D2E29", "#81D173", "#673AB7", "#009688", "#E91E63"};

    private ActivityController<SettingActivity> controller;

    @After
    public void tearDown() {
        // Puts back the values the tests start from, including "#545D6E" as the toolbar colour
        // expected right after the toolbar switch is turned on.
        Callback.locale = "US";
        Callback.blur_amount = 10;
        Callback.nowPlayingScreen = 1;
        Callback.isDarkMode = false;
        Callback.modeTheme = 0;
        Callback.isStatusBar = false;
        Callback.isToolBarColor = false;
        Callback.themeColor = "#545D6E";
        // Uses controller.get() as the context, so every test must have called open before
        // tearDown runs.
        PreferenceUtil.getInstance(controller.get()).setNowPlayingScreen(NowPlayingScreen.NORMAL);
    }

    private SettingActivity open() {
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        return controller.get();
    }

    /** Clicks a view of the current screen; a setting that recreates the screen leaves a new one. */
    private SettingActivity click(int id) {
        controller.get().findViewById(id).performClick();
        // Idling runs any posted recreation, so callers must continue with the returned activity
        // and not with the one they held before the click.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private int toolbarColor(SettingActivity activity) {
        // Expects a ColorDrawable background; any other drawable would throw ClassCastException
        // here.
        return ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    private boolean checked(SettingActivity activity, int id) {
        return ((SwitchButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void eachSettingIsSavedAndShownAfterARestart() {
        SettingActivity activity = open();
        int defaultColor = Color.parseColor("#545D6E");

        // Turning the toolbar switch on paints the toolbar with the stored theme colour, which is
        // still the default.
        activity = click(R.id.switch_toolbar_color);
        assertEquals(defaultColor, toolbarColor(activity));
        activity = click(R.id.switch_status_bar);
        assertEquals(defaultColor, activity.getWindow().getStatusBarColor());
        activity = click(R.id.switch_grid);
        activity = click(R.id.switch_equalizer);
        ((SeekBar) activity.findViewById(R.id.sb_blur)).setProgress(7);
        assertEquals(7, Callback.blur_amount);

        activity = click(R.id.ll_country);
        ShadowAlertDialog countries = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        ListAdapter names = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        // Finds the entry by its label and not by a fixed index, so the order of the country list
        // does not matter.
        for (int i = 0; i < names.getCount(); i++) {
            if (names.getItem(i).toString().equals("Sri Lanka")) countries.clickOnItem(i);
        }
        assertEquals("LK", Callback.locale);
        // Picking a country also clears Callback.status_home.
        assertFalse(Callback.status_home);

        activity = click(R.id.ll_player_style);
        Dialog styles = ShadowDialog.getLatestDialog();
        ((ViewPager) styles.findViewById(R.id.now_playing_screen_view_pager)).setCurrentItem(NowPlayingScreen.CIRCLE.ordinal());
        styles.findViewById(R.id.tv_submit_btn).performClick();
        assertFalse(styles.isShowing());
        assertEquals(NowPlayingScreen.CIRCLE.ordinal(), Callback.nowPlayingScreen);

        // A new start of the app: the screen reads everything back from the saved preferences.
        controller.pause().stop().destroy();
        // Cleared by hand, so the restarted screen can only show these switches as checked if it
        // reads them from the preferences.
        Callback.isToolBarColor = false;
        Callback.isStatusBar = false;
        activity = open();
        assertTrue(checked(activity, R.id.switch_toolbar_color));
        assertEquals(defaultColor, toolbarColor(activity));
        assertTrue(checked(activity, R.id.switch_status_bar));
        assertEquals(defaultColor, activity.getWindow().getStatusBarColor());
        assertTrue(checked(activity, R.id.switch_grid));
        assertTrue(activity.sharedPref.isGrid());
        assertFalse(checked(activity, R.id.switch_equalizer));
        assertFalse(activity.sharedPref.getSwitch_equalizer());
        // Both the slider and the stored value must hold 7, so the value is both saved and shown
        // again.
        assertEquals(7, ((SeekBar) activity.findViewById(R.id.sb_blur)).getProgress());
        assertEquals(7, activity.sharedPref.getBlurAmount());
        assertEquals("Sri Lanka", ((TextView) activity.findViewById(R.id.country_picker)).getText().toString());
        assertEquals("LK", activity.sharedPref.getCountry());
        assertSame(NowPlayingScreen.CIRCLE, PreferenceUtil.getInstance(activity).getNowPlayingScreen());
    }

    @Test
    public void everySwatchAppliesItsOwnColour() {
        SettingActivity activity = open();
        activity = click(R.id.switch_toolbar_color);
        for (int i = 0; i < SWATCHES.length; i++) {
            // Each round opens the picker again, on the activity as it stands after the last
            // recreation.
            activity = click(R.id.ll_toolbar_color);
            Dialog picker = activity.colorDialog;
            assertTrue(picker.isShowing());
            // The stored colour carries the check mark.
            int shown = i == 0 ? 6 : i - 1;
            // The swatch views are looked up by the names color_1 to color_12, because the name is
            // built from the loop index.
            ImageView mark = picker.findViewById(activity.getResources().getIdentifier("color_" + (shown + 1), "id", activity.getPackageName()));
            assertEquals(R.drawable.ic_round_check, shadowOf(mark.getDrawable()).getCreatedFromResId());

            // A pick closes the dialog and may recreate the screen once the looper idles, so the
            // activity is fetched again from the controller before checking.
            picker.findViewById(activity.getResources().getIdentifier("color_" + (i + 1), "id", activity.getPackageName())).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(picker.isShowing());
            activity = controller.get();
            assertEquals(SWATCHES[i], activity.sharedPref.getColor());
            assertEquals(Color.parseColor(SWATCHES[i]), toolbarColor(activity));
        }

        activity = click(R.id.ll_toolbar_color);
        // The close button dismisses the picker without changing the colour.
        activity.colorDialog.findViewById(R.id.iv_lc_close).performClick();
        assertFalse(activity.colorDialog.isShowing());
    }

    @Test
    public void themeModesAreSavedAndApplied() {
        // Indexed by mode number: 0 classic, 1 dark, 2 dark grey, 3 dark blue.
        int[] buttons = {R.id.rb_classic, R.id.rb_dark, R.id.rb_dark_grey, R.id.rb_dark_blue};
        SettingActivity activity = open();
        // Ends on mode 0, so that the final click on classic repeats the mode already saved.
        for (int mode : new int[]{1, 2, 3, 0}) {
            activity = click(buttons[mode]);
            assertEquals(mode, activity.sharedPref.getModeTheme());
            assertEquals(mode != 0, activity.sharedPref.getDarkMode());
            // Mode 0 maps to MODE_NIGHT_NO and every other mode to MODE_NIGHT_YES, matching
            // getDarkMode being true for any non-zero mode.
            assertEquals(mode == 0 ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES,
                    activity.getDelegate().getLocalNightMode());
            assertTrue(((RadioButton) activity.findViewById(buttons[mode])).isChecked());
        }
        // The saved mode again: nothing changes and the screen stays.
        click(R.id.rb_classic);
        // activity is the instance from the last loop round, when mode 0 was set.
        assertSame(activity, controller.get());
    }

    @Test
    public void entriesOpenTheirScreens() {
        SettingActivity activity = open();
        int[] entries = {R.id.ll_about, R.id.ll_profile, R.id.ll_subscribe, R.id.ll_notification, R.id.ll_feedback, R.id.ll_suggestion};
        Class<?>[] screens = {AboutActivity.class, ProfileActivity.class, SubscribeActivity.class, NotificationActivity.class,
                FeedbackActivity.class, SuggestionActivity.class};
        // Entries and screens pair up by index; getNextStartedActivity consumes each intent, so
        // every round sees only the start caused by its own click.
        for (int i = 0; i < entries.length; i++) {
            click(entries[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        click(R.id.ll_privacy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy entry reaches WebActivity, with the page address passed in the web_url
        // extra.
        assertEquals("https://policy.example/privacypolicy/", privacy.getStringExtra("web_url"));

        // Back, from the toolbar or the device, goes to a new main screen.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation icon is an ImageButton child with no id, so it is found by its type; any
        // other ImageButton in the toolbar would be clicked as well.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back starts MainActivity and finishes this screen.
        assertTrue(activity.isFinishing());
    }
}
