/*
 * Kind 0 reloads the radio list of a PostIDActivity, and any other kind dismisses a Dialog. The
 * target is cast per branch, so its type must match the kind.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.PostIDActivity;

public final class PostIdActionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public PostIdActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((PostIDActivity) target).loadRadios();
                return;
            default:
                ((Dialog) target).dismiss();
                return;
        }
    }
}
