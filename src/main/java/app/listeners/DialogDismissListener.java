/*
 * Click listener that dismisses the dialog it was built with, whatever view it is attached to.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;


public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
