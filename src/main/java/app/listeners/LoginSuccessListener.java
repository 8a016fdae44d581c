/*
 * Receives the server's login reply for LoginActivity. onStart shows the progress dialog, and
 * onEnd dismisses it before acting on the result. A verified reply builds the shared
 * Callback.itemUser and stores the remember-me and auto-login flags through sharedPref. It also
 * marks the session logged in, resets status_home and clears the cached latest, most and banner
 * lists. Finally it opens MainActivity and finishes the login screen.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.LoginActivity;
import com.caltetix.fm.radio.fmradio.activity.MainActivity;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.LoginListener;
import com.caltetix.fm.radio.fmradio.item.ItemUser;

public final class LoginSuccessListener implements LoginListener {
    public final LoginActivity activity;

    public LoginSuccessListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onEnd(String success, Boolean verifyStatus, String message, String userId, String userName, String userGender, String userPhone, String profileImage) {
        LoginActivity loginActivity = this.activity;
        loginActivity.progressDialog.dismiss();
        // Only status "1" counts as a reply; a null success or verifyStatus throws. verifyStatus
        // then decides success.
        if (success.equals("1")) {
            if (verifyStatus) {
                // Email comes from the form, not the reply.
                Callback.itemUser = new ItemUser(userId, userName, loginActivity.emailEditText.getText().toString(), userPhone, userGender, "", "normal", profileImage);
                // With remember checked, the user details and the typed password are saved.
                // Otherwise only setRemember(false) is called.
                if (loginActivity.cbRemember.isChecked()) {
                    loginActivity.sharedPref.setLoginDetails(Callback.itemUser, loginActivity.cbRemember.isChecked(), loginActivity.passwordEditText.getText().toString(), "normal");
                } else {
                    loginActivity.sharedPref.setRemember(Boolean.FALSE);
                }
                // Auto-login is switched on whether or not remember is checked.
                loginActivity.sharedPref.setIsAutoLogin(Boolean.TRUE);
                Callback.isLogged = Boolean.TRUE;
                loginActivity.sharedPref.setIsFirst(Boolean.FALSE);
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
                Toast.makeText(loginActivity, message, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(loginActivity, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and
                // removes the activities above it instead of stacking a second copy. finish() then
                // drops the login screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                loginActivity.startActivity(intent);
                loginActivity.finish();
                return;
            }
            // Status "1" with verifyStatus false carries a refusal from the server. Its message is
            // shown and the user stays on the form with the fields intact.
            Toast.makeText(loginActivity, message, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(loginActivity, loginActivity.getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onStart() {
        this.activity.progressDialog.show();
    }
}
