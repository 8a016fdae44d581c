/*
 * On click, passes the color string "#2D2E29" to the SettingActivity's applyColor. It serves the
 * eighth swatch of the color picker dialog, whose check mark tests the same string.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.SettingActivity;

public final class SettingsGraySelectListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingsGraySelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.applyColor("#2D2E29");
    }
}
