/*
 * Click handler whose mode picks the action. Mode 0 closes RegisterActivity, mode 1 smoothly
 * scrolls FragmentCategory's list to the top, and any other value dismisses the Dialog given as
 * target. The target must match the type its mode casts to.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.RegisterActivity;
import com.caltetix.fm.radio.fmradio.fragment.FragmentCategory;

public final class RegisterCloseClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public RegisterCloseClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((RegisterActivity) target).finish();
                break;

            case 1:
                ((FragmentCategory) target).recyclerView.smoothScrollToPosition(0);
                break;

            default:
                ((Dialog) target).dismiss();
                break;
        }
    }
}
