/*
 * Tipo 0 runs SearchActivity.search. Any other tipo dismisses the Dialog it was given, so the
 * target must match the tipo or the cast throws.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.SearchActivity;

public final class SearchDialogClickListener implements View.OnClickListener {
    // Selects which action this listener performs on click
    public final int tipo;
    public final Object target;

    public SearchDialogClickListener(Object obj, int i) {
        this.tipo = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tipo) {
            case 0:
                SearchActivity searchActivity = (SearchActivity) this.target;
                searchActivity.search();
                return;
            default:
                Dialog dialog = (Dialog) this.target;
                dialog.dismiss();
                return;
        }
    }
}
