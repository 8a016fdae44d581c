/*
 * Finishes Google sign-in through Firebase for LoginActivity. On a successful task it reads the
 * current FirebaseUser's name, email and uid. If the network is up, it registers that user with
 * the server through LoadRegister, whose result goes to SocialLoginHandler. A failed task shows a
 * toast, and a null current user ends without any message.
 */
package app.listeners;

import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.LoginActivity;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadRegister;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

public final class GoogleSignInCompleteListener implements OnCompleteListener {
    public final LoginActivity activity;

    public GoogleSignInCompleteListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onComplete(Task task) {
        LoginActivity loginActivity = this.activity;
        if (task.isSuccessful()) {
            FirebaseUser currentUser = loginActivity.firebaseAuth.getCurrentUser();
            if (currentUser != null) {
                String displayName = currentUser.getDisplayName();
                String email = currentUser.getEmail();
                String uid = currentUser.getUid();
                if (loginActivity.helper.isNetworkAvailable()) {
                    // Only the display name, email, uid and the type "google" are filled in; every
                    // other callAPI field stays empty. execute gets an empty array, so all request
                    // data travels in the callAPI result.
                    new LoadRegister(new SocialLoginHandler(loginActivity), loginActivity.helper.callAPI("user_register", 0, "", "", "", "", "", displayName, email, "", "", "", uid, "google", null)).execute(new String[0]);
                    return;
                } else {
                    Toast.makeText(loginActivity, loginActivity.getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                return;
            }
        } else {
            Toast.makeText(loginActivity, "Failed to Sign IN", Toast.LENGTH_SHORT).show();
        }
    }
}
