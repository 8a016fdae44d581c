/*
 * Checks the profile edit form and, when it passes and the network is up, sends an edit_profile
 * request through LoadStatus with a ProfileSaveListener receiving the result; a Dialog target is
 * closed instead. The checks run in order and stop at the first failure, so only one field shows
 * an error and takes focus at a time.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.ProfileEditActivity;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadStatus;
import com.caltetix.fm.radio.fmradio.callback.Callback;

public final class ProfileSaveClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    /**
     * Type 0 validates and saves the profile, 1 dismisses a Dialog.
     */
    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0 -> {
                ProfileEditActivity activity = (ProfileEditActivity) target;
                // Clearing earlier errors first keeps a corrected field from still showing its old
                // message.
                activity.nameEdit.setError(null);
                activity.emailEdit.setError(null);
                activity.confirmPasswordEdit.setError(null);
                Boolean isValid;
                if (activity.nameEdit.getText().toString().trim().isEmpty()) {
                    activity.nameEdit.setError(activity.getString(R.string.cannot_empty));
                    activity.nameEdit.requestFocus();
                    isValid = Boolean.FALSE;
                } else if (activity.emailEdit.getText().toString().trim().isEmpty()) {
                    activity.emailEdit.setError(activity.getString(R.string.error_email));
                    activity.emailEdit.requestFocus();
                    isValid = Boolean.FALSE;
                } else if (activity.passwordEdit.getText().toString().endsWith(" ")) {
                    activity.passwordEdit.setError(activity.getString(R.string.pass_end_space));
                    activity.passwordEdit.requestFocus();
                    isValid = Boolean.FALSE;
                } else if (!activity.passwordEdit.getText().toString().trim().equals(activity.confirmPasswordEdit.getText().toString().trim())) {
                    activity.confirmPasswordEdit.setError(activity.getString(R.string.error_password));
                    activity.confirmPasswordEdit.requestFocus();
                    isValid = Boolean.FALSE;
                } else {
                    isValid = Boolean.TRUE;
                }
                if (isValid) {
                    if (activity.helper.isNetworkAvailable()) {
                        // The request carries the logged-in user's id from Callback.itemUser with
                        // the untrimmed name, email, phone and password text; the blank strings,
                        // the 0 and the null fill the other slots.
                        new LoadStatus(new ProfileSaveListener(activity),
                                activity.helper.callAPI("edit_profile", 0, "", "", "", "", Callback.itemUser.getId(),
                                activity.nameEdit.getText().toString(), activity.emailEdit.getText().toString(),
                                activity.phoneEdit.getText().toString(), "",
                                activity.passwordEdit.getText().toString(), "", "", null)).execute(new String[0]);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // A type other than 0 or 1 matches no branch, so the click does nothing.
            case 1 -> ((Dialog) target).dismiss();
        }
    }

    public ProfileSaveClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
