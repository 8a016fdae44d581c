/*
 * A single static step for opening a dialog at a fixed size.
 */
package dialogs;

import android.app.Dialog;

/**
 * Shows a dialog and then sizes its window, which only takes effect once the dialog is shown.
 */
public final class DialogSizer {

    private DialogSizer() {
    }

    public static void setSize(Dialog dialog, int width, int height) {
        dialog.show();
        // width and height are pixels or ViewGroup.LayoutParams constants such as MATCH_PARENT or
        // WRAP_CONTENT.
        dialog.getWindow().setLayout(width, height);
    }
}
