/*
 * Click listener that, in mode 0, calls the search activity's loadRadios, and in any other mode
 * dismisses a dialog. A target of the wrong type for the mode makes the cast throw.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.SearchActivity;

public final class SearchOrDialogClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public SearchOrDialogClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (mode){
            case 0:
                SearchActivity instance = (SearchActivity) target;
                instance.loadRadios();
                break;
            default:
                Dialog dialog = (Dialog) target;
                dialog.dismiss();
        }
    }
}
