/*
 * Handles the steps of a profile save request. On start it shows the progress dialog. On end it
 * hides the dialog and then does one of three things: copies the edited fields into the shared
 * Callback.itemUser and closes the screen, marks a duplicate email on the email field, or shows a
 * server connection message.
 */
package app.listeners;

import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.ProfileEditActivity;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.SuccessListener;

import java.util.Objects;

public final class ProfileSaveListener implements SuccessListener {

    public final ProfileEditActivity activity;

    public ProfileSaveListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        activity.progressDialog.show();
    }

    @Override
    public final void onEnd(String success, Boolean isSuccess, String msg) {
        activity.progressDialog.dismiss();
        // Only a success code of "1" goes on to check isSuccess; any other code shows the
        // no-connection toast. success must be non-null, and isSuccess is unboxed, so either one
        // being null throws.
        if (success.equals("1")) {
            if (isSuccess) {
                Objects.requireNonNull(activity);
                Callback.itemUser.setName(activity.nameEdit.getText().toString());
                Callback.itemUser.setEmail(activity.emailEdit.getText().toString());
                Callback.itemUser.setMobile(activity.phoneEdit.getText().toString());

                // A non-empty password field turns off the remembered login.
                if (!activity.passwordEdit.getText().toString().equals("")) {
                    activity.sharedPref.setRemember(false);
                }
                // The shared update flag is set before the activity finishes.
                Callback.isProfileUpdate = true;
                activity.finish();
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            } else if (msg.contains("Email address already used")) {
                activity.emailEdit.setError(msg);
                activity.emailEdit.requestFocus();
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
        }
    }
}
