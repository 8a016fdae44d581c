/*
 * Saves the equalizer switch state straight into the settings activity's shared preferences on
 * each toggle; nothing else is applied or recreated here.
 */
package app.listeners;

import com.caltetix.fm.radio.fmradio.activity.SettingActivity;

import lk.nemosofts.androidsdk.view.SwitchButton;

public final class EqualizerSwitchListener implements SwitchButton.OnCheckedChangeListener {

    public final SettingActivity activity;

    public EqualizerSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(SwitchButton switchButton, boolean checked) {
        activity.sharedPref.setSwitch_equalizer(checked);
    }
}
