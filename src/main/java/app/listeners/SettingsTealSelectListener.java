/*
 * On click, passes the color string "#009688" to the SettingActivity's applyColor. It serves the
 * eleventh swatch of the color picker dialog, whose check mark tests the same string.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.SettingActivity;

public final class SettingsTealSelectListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingsTealSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.applyColor("#009688");
    }
}
