/*
 * Receives the registration reply for RegisterActivity. onStart shows the progress dialog, and
 * onEnd dismisses it before acting on the result. A verified reply moves the user to
 * LoginActivity. A refusal about the email is shown on the email field, and any other refusal
 * appears as a toast.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.LoginActivity;
import com.caltetix.fm.radio.fmradio.activity.RegisterActivity;
import com.caltetix.fm.radio.fmradio.interfaces.SuccessListener;

public final class RegisterSuccessListener implements SuccessListener {
    public final RegisterActivity activity;

    public RegisterSuccessListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public final void onEnd(String success, Boolean verifyStatus, String message) {
        RegisterActivity registerActivity = this.activity;
        registerActivity.progressDialog.dismiss();
        // Only status "1" counts as a reply; anything else is shown as no connection. A null
        // success or verifyStatus throws here.
        if (success.equals("1")) {
            if (verifyStatus) {
                Toast.makeText(registerActivity, message, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(registerActivity, LoginActivity.class);
                // CLEAR_TOP brings back a LoginActivity already lower in the stack and removes the
                // screens above it. finish() then removes the registration screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "");
                registerActivity.startActivity(intent);
                registerActivity.finish();
            } else if (message.contains("already") || message.contains("Invalid email format")) {
                registerActivity.editTextEmail.setError(message);
                registerActivity.editTextEmail.requestFocus();
            } else {
                Toast.makeText(registerActivity, message, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(registerActivity, registerActivity.getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onStart() {
        this.activity.progressDialog.show();
    }
}
