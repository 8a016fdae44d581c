/*
 * Runs a deferred step for PostIDActivity's LoadMoreListener. It sets adapterCreated on the outer
 * activity first and then calls loadRadios, so that call sees the flag already set.
 */
package app.listeners;

import com.caltetix.fm.radio.fmradio.activity.PostIDActivity;

public final class PostDelayedRunnable implements Runnable {
    public final PostIDActivity.LoadMoreListener listener;

    public PostDelayedRunnable(PostIDActivity.LoadMoreListener loadMoreListener) {
        this.listener = loadMoreListener;
    }

    @Override
    public final void run() {
        PostIDActivity postIDActivity = this.listener.outer;
        postIDActivity.adapterCreated = Boolean.TRUE;
        postIDActivity.loadRadios();
    }
}
