package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.PurchasesActivity;

import lk.nemosofts.androidsdk.view.SmoothCheckBox;

/**
 * Kind 0 leaves PurchasesActivity. Other kinds flip the SmoothCheckBox passed as the target.
 */
public final class PurchasesCheckBoxListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public PurchasesCheckBoxListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                PurchasesActivity activity = (PurchasesActivity) target;
                activity.onBackPressed();
                break;
            }
            default: {
                SmoothCheckBox checkBox = (SmoothCheckBox) target;
                // Toggled first, so the branch below sees the new checked state.
                checkBox.toggle();
                checkBox.t = false;
                checkBox.i = 0.0f;
                if (checkBox.isChecked()) {
                    checkBox.d();
                } else {
                    checkBox.e();
                }
                break;
            }
        }
    }
}
