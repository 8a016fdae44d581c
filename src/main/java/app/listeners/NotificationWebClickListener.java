/*
 * kind 0 reloads notifications on a NotificationActivity, and any other kind sends back navigation
 * to a WebActivity. The field has the shared base type and is cast in each branch, so it must be
 * the subclass its kind expects.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.NotificationActivity;
import com.caltetix.fm.radio.fmradio.activity.WebActivity;

import lk.nemosofts.androidsdk.ProCompatActivity;

public final class NotificationWebClickListener implements View.OnClickListener {

    public final ProCompatActivity activity;
    public final int kind;

    public NotificationWebClickListener(ProCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NotificationActivity activity = (NotificationActivity) this.activity;
                activity.loadNotifications();
                break;
            }
            default: {
                WebActivity activity = (WebActivity) this.activity;
                activity.onBackPressed();
                break;
            }
        }
    }
}
