/*
 * Run later for the activity's load-more listener: it marks the adapter as already created and
 * then loads notifications. The flag is set before the load begins.
 */
package app.listeners;

import com.caltetix.fm.radio.fmradio.activity.NotificationActivity;

public final class NotificationDelayRunnable implements Runnable {

    public final NotificationActivity.LoadMoreListener outer;

    public NotificationDelayRunnable(NotificationActivity.LoadMoreListener task) {
        this.outer = task;
    }

    @Override
    public final void run() {
        outer.activity.adapterCreated = true;
        outer.activity.loadNotifications();
    }
}
