package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.ProfileActivity;

/**
 * Closes the dialog given at construction on every click.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int DEFAULT_INT = ProfileActivity.DEFAULT_INT;
        dialog.dismiss();
    }
}
