/*
 * Handles a tap on the dark-blue theme option in SettingActivity. It always logs the analytics
 * event, then applies dark mode with theme 3 unless the theme value given at construction is
 * already 3.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.SettingActivity;

public final class DarkBlueThemeClickListener implements View.OnClickListener {
    public final int theme;
    public final SettingActivity activity;

    public DarkBlueThemeClickListener(SettingActivity settingActivity, int i) {
        this.activity = settingActivity;
        this.theme = i;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity settingActivity = this.activity;
        int i = this.theme;
        settingActivity.analytics.logEvent("Settings", "THEME_DARK_BLUE");
        // The event is logged even when nothing changes; only the apply step is skipped for the
        // current theme.
        if (i != 3) {
            settingActivity.applyDarkMode(Boolean.TRUE, 3);
        }
    }
}
