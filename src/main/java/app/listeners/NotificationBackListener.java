/*
 * Passes a click to the notification activity's onBackPressed, so the view acts like the system
 * back key for that screen.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.NotificationActivity;

public final class NotificationBackListener implements View.OnClickListener {

    public final NotificationActivity activity;

    public NotificationBackListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
