/*
 * Click listener that, in mode 0, smoothly scrolls a search activity's list back to the first
 * item. In any other mode it dismisses a dialog, and the target's type must match the mode.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.SearchActivity;

public final class ScrollTopOrDismissListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public ScrollTopOrDismissListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (mode){
            case 0:
                SearchActivity instance = (SearchActivity) target;
                instance.recyclerView.smoothScrollToPosition(0);
                break;
            default:
                Dialog dialog = (Dialog) target;
                dialog.dismiss();
        }
    }
}
