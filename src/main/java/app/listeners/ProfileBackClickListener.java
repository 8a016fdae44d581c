/*
 * Makes a click act like the Back key on ProfileActivity by calling its onBackPressed, so that
 * screen's own back handling decides what happens.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.ProfileActivity;

public final class ProfileBackClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public ProfileBackClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
