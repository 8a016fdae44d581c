/*
 * Sends a click to the PostIDActivity's onBackPressed, so the view acts exactly like the system
 * back action.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.PostIDActivity;

public final class PostIdBackListener implements View.OnClickListener {
    public final PostIDActivity activity;

    public PostIdBackListener(PostIDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
