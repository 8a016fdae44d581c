/*
 * Handles the start and end of a social login for the login activity, showing the progress dialog
 * on start and dismissing it on end. When success is "1" and status is true, it stores the user as
 * a Google login in shared preferences and in the global Callback state, empties cached home
 * lists, and replaces the login screen with the main screen. A false status shows the message, on
 * the email field for duplicate or bad-format errors, and signs out of Firebase. Any other success
 * value shows a no-connection message.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.LoginActivity;
import com.caltetix.fm.radio.fmradio.activity.MainActivity;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.SocialLoginListener;
import com.caltetix.fm.radio.fmradio.item.ItemUser;
import com.google.firebase.auth.FirebaseAuth;

public final class SocialLoginHandler implements SocialLoginListener {
    public final LoginActivity activity;
    public SocialLoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.progressDialog.show();
    }
    @Override
    public void onEnd(String success, Boolean status, String message, String id, String name, String email, String authId) {
        activity.progressDialog.dismiss();
        // success is compared with equals and status is unboxed, so a null in either throws
        // NullPointerException.
        if (success.equals("1")) {
            if (status) {
                Callback.itemUser = new ItemUser(id, name, email, "", "", "", "google", "");
                activity.sharedPref.setLoginDetails(Callback.itemUser, true, "", "google");
                activity.sharedPref.setIsAutoLogin(true);
                Callback.isLogged = true;
                activity.sharedPref.setIsFirst(false);
                // Resetting status_home and emptying the latest, most and banner lists drops home
                // data loaded before this login.
                Callback.status_home = false;
                if (!Callback.arrayList_latest.isEmpty()) {
                    Callback.arrayList_latest.clear();
                }
                if (!Callback.arrayList_most.isEmpty()) {
                    Callback.arrayList_most.clear();
                }
                if (!Callback.arrayList_banner.isEmpty()) {
                    Callback.arrayList_banner.clear();
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing main activity and removes
                // activities above it, rather than stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                activity.finish();
            } else {
                if (message.contains("already") || message.contains("Invalid email format")) {
                    activity.emailEditText.setError(message);
                    activity.emailEditText.requestFocus();
                }else {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
                try {
                    // Signing out drops the Firebase session, so a rejected login leaves no
                    // signed-in user. Failures are only logged.
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    auth.signOut();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
        }
    }
}
