/*
 * Routes a click by type code: 0 leaves AboutActivity as if Back were pressed, 1 logs an analytics
 * event and opens AboutActivity from SettingActivity, and any other value dismisses a Dialog
 * target.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.AboutActivity;
import com.caltetix.fm.radio.fmradio.activity.SettingActivity;

public final class AboutSettingsDialogClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0 -> ((AboutActivity) target).onBackPressed();
            case 1 -> {
                SettingActivity activity = (SettingActivity) target;
                // The event is logged before the new activity starts, so it is recorded even if
                // the launch throws.
                activity.analytics.logEvent("Settings", "ABOUT_MENU");
                activity.startActivity(new Intent(activity, AboutActivity.class));
            }
            default -> ((Dialog) target).dismiss();
        }
    }

    public AboutSettingsDialogClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
