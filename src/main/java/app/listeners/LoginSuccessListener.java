package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.LoginActivity;
import com.caltetix.fm.radio.fmradio.activity.MainActivity;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.LoginListener;
import com.caltetix.fm.radio.fmradio.item.ItemUser;

/**
 * Handles the login result. The progress dialog from onStart is dismissed first on every path.
 */
public final class LoginSuccessListener implements LoginListener {
    public final LoginActivity activity;

    public LoginSuccessListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onEnd(String str, Boolean bool, String str2, String str3, String str4, String str5, String str6, String str7) {
        LoginActivity loginActivity = this.activity;
        loginActivity.progressDialog.dismiss();
        // Only status "1" counts as a reply; a null str or bool throws. bool then decides success.
        if (str.equals("1")) {
            boolean booleanValue = bool.booleanValue();
            if (booleanValue) {
                // Email comes from the form, not the reply. Note that str6 is passed before str5
                // in the ItemUser arguments.
                Callback.itemUser = new ItemUser(str3, str4, loginActivity.emailEditText.getText().toString(), str6, str5, "", "normal", str7);
                // The password is stored only when remember me is checked; otherwise only the
                // remember flag is cleared.
                if (loginActivity.cbRemember.isChecked()) {
                    loginActivity.sharedPref.setLoginDetails(Callback.itemUser, loginActivity.cbRemember.isChecked(), loginActivity.passwordEditText.getText().toString(), "normal");
                } else {
                    loginActivity.sharedPref.setRemember(Boolean.FALSE);
                }
                // Auto-login is enabled whether or not remember me is checked.
                loginActivity.sharedPref.setIsAutoLogin(Boolean.TRUE);
                Callback.isLogged = Boolean.TRUE;
                loginActivity.sharedPref.setIsFirst(Boolean.FALSE);
                Callback.status_home = false;
                // The cached home lists are emptied and status_home reset before MainActivity
                // opens.
                if (!Callback.arrayList_latest.isEmpty()) {
                    Callback.arrayList_latest.clear();
                }
                if (!Callback.arrayList_most.isEmpty()) {
                    Callback.arrayList_most.clear();
                }
                if (!Callback.arrayList_banner.isEmpty()) {
                    Callback.arrayList_banner.clear();
                }
                Toast.makeText(loginActivity, str2, 0).show();
                Intent intent = new Intent(loginActivity, MainActivity.class);
                // Both flags are combined with | and replace any set earlier.
                intent.setFlags(67108864 | 536870912);
                loginActivity.startActivity(intent);
                loginActivity.finish();
                return;
            }
            Toast.makeText(loginActivity, str2, 0).show();
            return;
        }
        Toast.makeText(loginActivity, loginActivity.getString(R.string.server_no_conn), 0).show();
    }

    @Override
    public final void onStart() {
        this.activity.progressDialog.show();
    }
}
