/*
 * Callback for the forgot-password request. onStart shows the activity's progress dialog and onEnd
 * hides it. onEnd then shows a toast with the server's message when success is "1", or a generic
 * no-connection message otherwise.
 */
package app.listeners;

import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.ForgotPasswordActivity;
import com.caltetix.fm.radio.fmradio.interfaces.SuccessListener;

public final class ForgotPasswordSuccessListener implements SuccessListener {
    public final ForgotPasswordActivity activity;

    public ForgotPasswordSuccessListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEnd(String success, Boolean verifyStatus, String message) {
        activity.progressDialog.dismiss();
        // Only the exact string "1" counts as success, and the server's message is shown only in
        // that case.
        if (success.equals("1")) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onStart() {
        activity.progressDialog.show();
    }
}
