/*
 * Handles three click kinds by type code: 0 opens a BaseActivity's navigation drawer from the
 * start edge, 1 applies a fixed color to SettingActivity, and any other value dismisses a Dialog
 * target.
 */
package app.listeners;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.BaseActivity;
import com.caltetix.fm.radio.fmradio.activity.SettingActivity;

public final class DrawerSettingsClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (type) {
            // Gravity.START follows layout direction, so the drawer opens from the right in
            // right-to-left locales.
            case 0 -> ((BaseActivity) target).drawerLayout.openDrawer(Gravity.START);
            case 1 -> ((SettingActivity) target).applyColor("#FCC940");
            default -> ((Dialog) target).dismiss();
        }
    }

    public DrawerSettingsClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
