/*
 * Click handler whose mode picks the action. Mode 0 sets the RegisterActivity's gender field to
 * "Female", and any other mode dismisses the Dialog passed as target.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.RegisterActivity;

public final class GenderClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public GenderClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((RegisterActivity) target).gender = "Female";
                break;

            default:
                ((Dialog) target).dismiss();
                break;
        }
    }
}
