/*
 * Builds the settings screen from the saved choices and saves each change. onCreate copies the
 * saved look into the shared Callback fields, sets every control to its saved value and only then
 * attaches its listener. Theme and colour changes come back through applyDarkMode or applyColor.
 * Both save, then recreate, so onCreate runs again and reads the new values. The blur bar and the
 * country picker write to SharedPref and Callback themselves. Leaving by back always starts
 * MainActivity again.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.FirebaseAnalyticsUtil;
import com.caltetix.fm.radio.fmradio.utils.IsRTL;
import com.caltetix.fm.radio.fmradio.utils.IsScreenshot;
import com.caltetix.fm.radio.fmradio.utils.IsStatusBar;
import com.caltetix.fm.radio.fmradio.utils.IsToolBarColor;
import com.caltetix.fm.radio.fmradio.utils.IsVPN;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import app.listeners.AboutSettingsDialogClickListener;
import app.listeners.ColorPickerDialogListener;
import app.listeners.CountryPickerClickListener;
import app.listeners.DarkBlueThemeClickListener;
import app.listeners.DarkGreyThemeClickListener;
import app.listeners.DarkThemeClickListener;
import app.listeners.EqualizerSwitchListener;
import app.listeners.LayoutSwitchListener;
import app.listeners.MenuClickListener;
import app.listeners.NowPlayingScreenDialogListener;
import app.listeners.RecentNavigationClickListener;
import app.listeners.StatusBarSwitchListener;
import app.listeners.ThemeClassicListener;
import app.listeners.ToolbarColorListener;

import java.util.Locale;

import lk.nemosofts.androidsdk.ProCompatActivity;
import lk.nemosofts.androidsdk.view.SwitchButton;

/**
 * Settings: theme, toolbar colour and its picker, coloured status bar, grid or list, equalizer,
 * blur amount, country and player style, and the way to the account, subscription, notification,
 * feedback, suggestion, about and privacy screens. Each choice is saved in SharedPref or
 * PreferenceUtil, so it holds after a restart.
 */
public class SettingActivity extends ProCompatActivity {

    /**
     * Passed as the second argument of the toolbar's navigation listener.
     */
    public static final int DEFAULT_VALUE = 0;

    public FirebaseAnalyticsUtil analytics;
    public SharedPref sharedPref;
    /**
     * applyColor dismisses this dialog, so it must be assigned before a swatch can call
     * applyColor; nothing in this class assigns it.
     */
    public AlertDialog colorDialog;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_setting;
    }

    @Override
    public int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        sharedPref = new SharedPref(this);
        // Copied before super.onCreate, as BaseActivity does, so a recreate shows the saved look.
        Callback.isDarkMode = sharedPref.getDarkMode();
        Callback.modeTheme = sharedPref.getModeTheme();
        Callback.isStatusBar = sharedPref.isStatusBar();
        Callback.isToolBarColor = sharedPref.isToolbarColor();
        Callback.themeColor = sharedPref.getColor();
        super.onCreate(savedInstanceState);
        analytics = new FirebaseAnalyticsUtil(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new RecentNavigationClickListener(this, DEFAULT_VALUE));
        }
        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsToolBarColor.ifSupported(this, toolbar, getWindow(), getSupportActionBar(), "");

        // The theme listeners are given the saved mode, so a tap on it changes nothing.
        int theme = Callback.modeTheme;
        ((RadioGroup) findViewById(R.id.rg_theme)).check(new int[]{R.id.rb_classic, R.id.rb_dark, R.id.rb_dark_grey, R.id.rb_dark_blue}[theme]);
        findViewById(R.id.rb_classic).setOnClickListener(new ThemeClassicListener(this, theme));
        findViewById(R.id.rb_dark).setOnClickListener(new DarkThemeClickListener(this, theme));
        findViewById(R.id.rb_dark_grey).setOnClickListener(new DarkGreyThemeClickListener(this, theme));
        findViewById(R.id.rb_dark_blue).setOnClickListener(new DarkBlueThemeClickListener(this, theme));

        findViewById(R.id.ll_toolbar_color).setOnClickListener(new ColorPickerDialogListener(this));
        setSwitch(R.id.switch_toolbar_color, Callback.isToolBarColor, new ToolbarColorListener(this));
        setSwitch(R.id.switch_status_bar, Callback.isStatusBar, new StatusBarSwitchListener(this));
        setSwitch(R.id.switch_grid, sharedPref.isGrid(), new LayoutSwitchListener(this));
        setSwitch(R.id.switch_equalizer, sharedPref.getSwitch_equalizer(), new EqualizerSwitchListener(this));

        // The bar is set to the saved amount before its listener is attached, so restoring the
        // value writes nothing back.
        SeekBar blur = findViewById(R.id.sb_blur);
        blur.setProgress(sharedPref.getBlurAmount());
        blur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so every step of a drag is saved and published, not
                // only the final one.
                sharedPref.setBlurAmount(progress);
                Callback.blur_amount = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        CountryCodePicker countryPicker = findViewById(R.id.country_picker);
        // The picker starts at the saved country code.
        countryPicker.setCountryForNameCode(sharedPref.getCountry());
        // As in MainActivity: the home lists load again for the new country.
        countryPicker.setOnCountryChangeListener(country -> {
            // Locale.ROOT keeps the upper-casing independent of the device language; a picked "lk"
            // is stored as "LK".
            String code = country.getIso().toUpperCase(Locale.ROOT);
            sharedPref.setCountry(code);
            Callback.locale = code;
            Callback.status_home = false;
        });
        findViewById(R.id.ll_country).setOnClickListener(new CountryPickerClickListener(this, countryPicker));

        findViewById(R.id.ll_player_style).setOnClickListener(new NowPlayingScreenDialogListener(this, 0));
        findViewById(R.id.ll_about).setOnClickListener(new AboutSettingsDialogClickListener(this, 1));
        findViewById(R.id.ll_privacy).setOnClickListener(new MenuClickListener(this, 1));
        open(R.id.ll_profile, ProfileActivity.class);
        open(R.id.ll_subscribe, SubscribeActivity.class);
        open(R.id.ll_notification, NotificationActivity.class);
        open(R.id.ll_feedback, FeedbackActivity.class);
        open(R.id.ll_suggestion, SuggestionActivity.class);
    }

    /**
     * The saved state is set before the listener is attached, so restoring it cannot fire the
     * listener and save or recreate again.
     */
    private void setSwitch(int id, boolean checked, SwitchButton.OnCheckedChangeListener listener) {
        SwitchButton switchButton = findViewById(id);
        switchButton.setChecked(checked);
        switchButton.setOnCheckedChangeListener(listener);
    }

    private void open(int id, Class<? extends Activity> screen) {
        // Settings is not finished here, so back from the opened screen returns to it.
        findViewById(id).setOnClickListener(view -> startActivity(new Intent(this, screen)));
    }

    /**
     * A swatch of the colour picker: the toolbar and status bar take the colour.
     */
    public void applyColor(String color) {
        // The new colour is only saved here; the recreated activity's onCreate reads it into
        // Callback.themeColor before the toolbar is tinted.
        sharedPref.setColor(color);
        colorDialog.dismiss();
        recreate();
    }

    /**
     * Mode 0 is the classic theme, 1 dark, 2 dark grey and 3 dark blue.
     */
    public void applyDarkMode(Boolean darkMode, int theme) {
        // The values are only saved; the recreated activity copies them into Callback.isDarkMode
        // and Callback.modeTheme in onCreate.
        sharedPref.setDarkMode(darkMode);
        sharedPref.setModeTheme(theme);
        recreate();
    }

    @Override
    public void onBackPressed() {
        // MainActivity finished itself when it opened settings; it starts again with the changes.
        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps settings out of the back stack, so back from the new MainActivity does
        // not come here.
        finish();
    }
}
