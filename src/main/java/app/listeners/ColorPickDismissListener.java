/*
 * One click listener class with two behaviours chosen by kind: kind 0 treats the target as a
 * SettingActivity and applies a fixed color, and any other kind treats it as a Dialog and
 * dismisses it.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.SettingActivity;

public final class ColorPickDismissListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ColorPickDismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The target's runtime type must match kind, or the cast throws ClassCastException on
        // click.
        switch (kind) {
            case 0: {
                SettingActivity activity = (SettingActivity) target;
                activity.applyColor("#E91E63");
                break;
            }
            default: {
                Dialog dialog = (Dialog) target;
                dialog.dismiss();
                break;
            }
        }
    }
}
