package app.listeners;

import android.content.DialogInterface;

public final class SuggestionDismissClickListener implements DialogInterface.OnClickListener {
    /**
     * Stateless, so one shared instance serves every dialog that needs it.
     */
    public static final SuggestionDismissClickListener INSTANCE = new SuggestionDismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // No action; the button only closes the dialog.
    }
}
