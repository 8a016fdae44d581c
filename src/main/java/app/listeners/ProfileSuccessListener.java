package app.listeners;

import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.ProfileActivity;
import com.caltetix.fm.radio.fmradio.interfaces.SuccessListener;

public final class ProfileSuccessListener implements SuccessListener {
    public final ProfileActivity activity;

    public ProfileSuccessListener(ProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * The progress dialog closes first on every outcome. Status "1" leads on to verifyStatus, which
     * picks showing the profile or logging out. success and verifyStatus must be non-null.
     */
    @Override
    public final void onEnd(String success, Boolean verifyStatus, String message) {
        activity.progressDialog.dismiss();
        if (success.equals("1")) {
            if (verifyStatus) {
                activity.setVariables();
            } else {
                activity.setEmpty(Boolean.FALSE, activity.getString(R.string.invalid_user));
                activity.helper.logout(activity);
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onStart() {
        activity.progressDialog.show();
    }
}
