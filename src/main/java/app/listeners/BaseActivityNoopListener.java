/*
 * A stateless click listener that accepts clicks and does nothing; the one static INSTANCE can be
 * reused by any view.
 */
package app.listeners;

import android.view.View;

public final class BaseActivityNoopListener implements View.OnClickListener {

    public static final BaseActivityNoopListener INSTANCE = new BaseActivityNoopListener();

    @Override
    public final void onClick(View view) {
        // Intentionally does nothing.
    }
}
