/*
 * Click handler that closes the purchases screen the same way a back press would.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.PurchasesActivity;

/**
 * Kind 0 leaves PurchasesActivity.
 */
public final class PurchasesCloseClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public PurchasesCloseClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 makes the click do nothing.
        switch (kind) {
            case 0: {
                PurchasesActivity activity = (PurchasesActivity) target;
                activity.onBackPressed();
                break;
            }
        }
    }
}
