/*
 * kind 0 finishes a PurchasesActivity target, and any other kind dismisses a Dialog target. The
 * target is kept as Object and cast inside the branch, so its type must match the kind given at
 * construction.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.PurchasesActivity;

public final class PurchasesDismissListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public PurchasesDismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                PurchasesActivity activity = (PurchasesActivity) target;
                activity.finish();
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
