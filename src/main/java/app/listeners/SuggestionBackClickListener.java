/*
 * Routes clicks by type: 0 gives SuggestionActivity a Back press, and every other type dismisses a
 * Dialog target, so each type must be paired with the matching target or the cast throws.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.SuggestionActivity;

public final class SuggestionBackClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0 -> ((SuggestionActivity) target).onBackPressed();
            default -> ((Dialog) target).dismiss();
        }
    }

    public SuggestionBackClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
