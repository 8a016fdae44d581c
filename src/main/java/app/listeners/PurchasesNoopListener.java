/*
 * A stateless click listener that takes clicks and does nothing; the one static INSTANCE can be
 * shared rather than creating new listeners.
 */
package app.listeners;

import android.view.View;

public final class PurchasesNoopListener implements View.OnClickListener {

    public static final PurchasesNoopListener INSTANCE = new PurchasesNoopListener();

    @Override
    public final void onClick(View view) {
        // Intentionally does nothing.
    }
}
