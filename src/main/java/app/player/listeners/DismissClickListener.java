/*
 * Closes the dialog it was built with on each click. The dialog must be non-null, since dismiss is
 * called on it unchecked.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;


public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        dialog.dismiss();
    }
}
