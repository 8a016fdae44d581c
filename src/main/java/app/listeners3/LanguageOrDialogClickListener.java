/*
 * One click handler that serves two kinds of owner, chosen by kind at construction: a language
 * fragment or a Dialog.
 */
package app.listeners3;

import android.app.Dialog;
import android.view.View;

import com.caltetix.fm.radio.fmradio.fragment.FragmentLanguage;

public final class LanguageOrDialogClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; any value other than 0 makes onClick treat owner as a Dialog.
     */
    public final int kind;
    public final Object owner;

    public LanguageOrDialogClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // kind 0: scroll the language list to the top, otherwise close the dialog
        switch (this.kind) {
            case 0:
                ((FragmentLanguage) this.owner).recyclerView.smoothScrollToPosition(0);
                return;
            default:
                // An owner that is not a Dialog, with a non-zero kind, throws ClassCastException
                // at click time.
                Dialog dialog = (Dialog) this.owner;
                dialog.dismiss();
                return;
        }
    }
}
