/*
 * Handles two unrelated clicks, chosen by the kind given at construction: kind 0 starts Google
 * sign-in from a LoginActivity, and any other kind dismisses a Dialog. The target is stored as
 * Object and cast inside its branch. A target whose type does not match the kind fails with
 * ClassCastException at click time.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.LoginActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class GoogleSignInClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public GoogleSignInClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                LoginActivity activity = (LoginActivity) target;
                if (activity.helper.isNetworkAvailable()) {
                    // Uses the default sign-in options plus the email request. The result comes
                    // back through the activity's onActivityResult with request code 112.
                    activity.startActivityForResult(GoogleSignIn.getClient(activity,
                            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                                    .build()).getSignInIntent(), 112);
                } else {
                    // With no network, no sign-in is started and only a toast is shown.
                    Toast.makeText(activity, activity.getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                ((Dialog) target).dismiss();
                return;
        }
    }
}
