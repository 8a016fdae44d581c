/*
 * Opens ProfileEditActivity from ProfileActivity when clicked; no extras are put on the intent, so
 * the editor gets no data from this click.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.ProfileActivity;
import com.caltetix.fm.radio.fmradio.activity.ProfileEditActivity;

public final class ProfileEditClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public ProfileEditClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, ProfileEditActivity.class));
    }
}
