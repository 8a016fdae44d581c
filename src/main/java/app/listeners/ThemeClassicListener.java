/*
 * Logs a THEME_CLASSIC analytics event on every click. It then calls applyDarkMode(false, 0) only
 * when the theme value given at construction is non-zero, so a listener built with 0 only logs.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.SettingActivity;

public final class ThemeClassicListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final int theme;

    public ThemeClassicListener(SettingActivity activity, int theme) {
        this.activity = activity;
        this.theme = theme;
    }

    @Override
    public final void onClick(View view) {
        this.activity.analytics.logEvent("Settings", "THEME_CLASSIC");
        if (theme != 0) {
            this.activity.applyDarkMode(Boolean.FALSE, 0);
        }
    }
}
