/*
 * Handles a tap on the dark-grey theme option in SettingActivity. It always logs the analytics
 * event, then applies dark mode with theme 2 unless the theme value given at construction is
 * already 2.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.SettingActivity;

public final class DarkGreyThemeClickListener implements View.OnClickListener {
    public final int theme;
    public final SettingActivity activity;

    public DarkGreyThemeClickListener(SettingActivity settingActivity, int i) {
        this.activity = settingActivity;
        this.theme = i;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity settingActivity = this.activity;
        int i = this.theme;
        settingActivity.analytics.logEvent("Settings", "THEME_DARK_GREY");
        // Logging happens first and unconditionally; only applyDarkMode is skipped when theme 2 is
        // already the one passed in.
        if (i != 2) {
            settingActivity.applyDarkMode(Boolean.TRUE, 2);
        }
    }
}
