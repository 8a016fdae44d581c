/*
 * Closes the dialog it was built with when the attached view is clicked.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;


public final class DialogDismissListener implements View.OnClickListener{
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = this.dialog;
        dialog.dismiss();
    }
}
