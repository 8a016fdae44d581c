/*
 * Handles three click actions chosen by tipo. Tipo 0 validates the LoginActivity email and
 * password fields. When they pass and the network is up, it starts a LoadLogin request whose
 * outcome goes to LoginSuccessListener. Tipo 1 scrolls a FragmentRecent list back to the top.
 * Every other tipo finishes the activity held by a Helper.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.LoginActivity;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadLogin;
import com.caltetix.fm.radio.fmradio.fragment.FragmentRecent;
import com.caltetix.fm.radio.fmradio.utils.Helper;

public final class LoginClickListener implements View.OnClickListener {
    // Selects which action this listener performs on click
    public final int tipo;
    public final Object target;

    public LoginClickListener(Object obj, int i) {
        this.tipo = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tipo) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) this.target;
                // Checks run in order and stop at the first failure, which gets the error text and
                // the focus, so only one field is flagged per tap.
                Boolean valid;
                // Trimmed only for this emptiness test, so an email of only spaces counts as
                // empty.
                if (loginActivity.emailEditText.getText().toString().trim().isEmpty()) {
                    loginActivity.emailEditText.setError(loginActivity.getResources().getString(R.string.error_email));
                    loginActivity.emailEditText.requestFocus();
                    valid = Boolean.FALSE;
                } else {
                    String email = loginActivity.emailEditText.getText().toString();
                    if (!(email.contains("@") && !email.contains(" "))) {
                        loginActivity.emailEditText.setError(loginActivity.getString(R.string.error_invalid_email));
                        loginActivity.emailEditText.requestFocus();
                        valid = Boolean.FALSE;
                    } else if (loginActivity.passwordEditText.getText().toString().isEmpty()) {
                        loginActivity.passwordEditText.setError(loginActivity.getResources().getString(R.string.error_password));
                        loginActivity.passwordEditText.requestFocus();
                        valid = Boolean.FALSE;
                    } else if (loginActivity.passwordEditText.getText().toString().endsWith(" ")) {
                        loginActivity.passwordEditText.setError(loginActivity.getResources().getString(R.string.error_pass_end_space));
                        loginActivity.passwordEditText.requestFocus();
                        valid = Boolean.FALSE;
                    } else {
                        valid = Boolean.TRUE;
                    }
                }
                if (!valid.booleanValue()) {
                    return;
                }
                if (loginActivity.helper.isNetworkAvailable()) {
                    // The field values are read again rather than reused from validation. "normal"
                    // marks an email-and-password login and is the same type LoginSuccessListener
                    // stores with the saved details.
                    new LoadLogin(new LoginSuccessListener(loginActivity), loginActivity.helper.callAPI("user_login", 0, "", "", "", "", "", "", loginActivity.emailEditText.getText().toString(), "", "", loginActivity.passwordEditText.getText().toString(), "", "normal", null)).execute(new String[0]);
                    return;
                } else {
                    Toast.makeText(loginActivity, loginActivity.getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 1:
                ((FragmentRecent) this.target).recyclerView.smoothScrollToPosition(0);
                return;
            default:
                Helper helper = (Helper) this.target;
                helper.finishActivity((Activity) helper.context);
                return;
        }
    }
}
