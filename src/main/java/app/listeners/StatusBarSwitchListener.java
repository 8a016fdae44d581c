/*
 * Saves the status bar switch state in shared preferences and then recreates the settings
 * activity. The value is stored first so the rebuilt activity can read the new setting.
 */
package app.listeners;

import com.caltetix.fm.radio.fmradio.activity.SettingActivity;

import lk.nemosofts.androidsdk.view.SwitchButton;

public final class StatusBarSwitchListener implements SwitchButton.OnCheckedChangeListener {

    public final SettingActivity activity;

    public StatusBarSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(SwitchButton switchButton, boolean checked) {
        activity.sharedPref.setStatusBar(checked);
        activity.recreate();
    }
}
