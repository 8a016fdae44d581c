/*
 * Two-way click handler: type 0 sends a Back press to ProfileEditActivity, and any other type
 * dismisses a Dialog target.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.ProfileEditActivity;

public final class ProfileEditDismissClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (type) {
            // The target must match the type, or the cast throws ClassCastException.
            case 0 -> ((ProfileEditActivity) target).onBackPressed();
            default -> ((Dialog) target).dismiss();
        }
    }

    public ProfileEditDismissClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
