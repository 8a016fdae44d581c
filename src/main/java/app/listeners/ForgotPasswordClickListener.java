/*
 * One click handler shared by three unrelated views, with the action chosen by mode. Mode 0 sends
 * a password-reset request for a ForgotPasswordActivity, mode 1 applies a fixed color in
 * SettingActivity, and any other value dismisses a BottomSheetDialog. The target must be the type
 * its mode casts to, or the cast throws ClassCastException.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.ForgotPasswordActivity;
import com.caltetix.fm.radio.fmradio.activity.SettingActivity;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadStatus;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ForgotPasswordClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ForgotPasswordActivity activity = (ForgotPasswordActivity) target;
                // The network is checked before the email, so an offline user sees the connection
                // toast even when the field is empty.
                if (activity.helper.isNetworkAvailable()) {
                    // The emptiness check trims, and the trimmed text is what gets sent.
                    if (!activity.emailField.getText().toString().trim().isEmpty()) {
                        // The request is built by callAPI with the "forgot_pass" action and the
                        // email as the ninth argument. It runs through LoadStatus with
                        // ForgotPasswordSuccessListener as its callback.
                        new LoadStatus(new ForgotPasswordSuccessListener(activity),
                                activity.helper.callAPI("forgot_pass", 0, "", "", "", "", "", "", activity.emailField.getText().toString().trim(), "",
                                "", "", "", "", null)).execute(new String[0]);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.error_email), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case 1:
                ((SettingActivity) target).applyColor("#81D173");
                break;

            default:
                ((BottomSheetDialog) target).dismiss();
                break;
        }
    }
}
