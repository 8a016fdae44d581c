/*
 * Tipo 0 calls SubscribeActivity.loadPlans. Any other tipo dismisses the Dialog it was given, so
 * the target must match the tipo or the cast throws on click.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.SubscribeActivity;

public final class SubscribeDialogClickListener implements View.OnClickListener {
    // Selects which action this listener performs on click
    public final int tipo;
    public final Object target;

    public SubscribeDialogClickListener(Object obj, int i) {
        this.tipo = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tipo) {
            case 0:
                SubscribeActivity subscribeActivity = (SubscribeActivity) this.target;
                subscribeActivity.loadPlans();
                return;
            default:
                Dialog dialog = (Dialog) this.target;
                dialog.dismiss();
                return;
        }
    }
}
