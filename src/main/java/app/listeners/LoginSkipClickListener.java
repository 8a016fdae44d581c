/*
 * Handles one click as one of three screen exits, picked by the kind fixed at construction. Each
 * branch casts the target without checking it, so the target's type must match the kind.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.LoginActivity;
import com.caltetix.fm.radio.fmradio.activity.MainActivity;
import com.caltetix.fm.radio.fmradio.activity.SubscribeActivity;
import com.caltetix.fm.radio.fmradio.utils.Helper;

/**
 * Kind 0 leaves LoginActivity for MainActivity. Kind 1 goes back from SubscribeActivity. Any other
 * kind has a Helper finish its context, which must be an Activity.
 */
public final class LoginSkipClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and read on every click to pick the branch.
     */
    public final int kind;
    /**
     * Cast in onClick to LoginActivity, SubscribeActivity or Helper, depending on kind. A mismatch
     * throws ClassCastException when the click happens, not when the listener is built.
     */
    public final Object target;

    public LoginSkipClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                LoginActivity activity = (LoginActivity) target;
                // The isFirst flag is cleared before navigating, so it is already false when
                // MainActivity starts.
                activity.sharedPref.setIsFirst(Boolean.FALSE);
                Intent intent = new Intent(activity, MainActivity.class);
                // CLEAR_TOP closes any activities above an existing MainActivity in the task, so a
                // second MainActivity is not stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                // Finishing removes the login screen from the back stack.
                activity.finish();
                return;
            }
            case 1:
                ((SubscribeActivity) target).onBackPressed();
                return;
            default: {
                Helper helper = (Helper) target;
                helper.finishActivity((Activity) helper.context);
                return;
            }
        }
    }
}
