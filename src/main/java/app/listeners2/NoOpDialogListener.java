/*
 * A stateless dialog button listener that does nothing. Its single INSTANCE is shared, for example
 * as the cancel button of the recording delete dialog.
 */
package app.listeners2;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
