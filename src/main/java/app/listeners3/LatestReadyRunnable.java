/*
 * Marks the latest-radios fragment's adapter as created, then calls loadRadios, reaching the
 * fragment through the given load task.
 */
package app.listeners3;

import com.caltetix.fm.radio.fmradio.fragment.FragmentLatest.LatestLoadTask;

public final class LatestReadyRunnable implements Runnable {
    public final LatestLoadTask task;

    public LatestReadyRunnable(LatestLoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.fragment.adapterCreated = Boolean.TRUE;
        this.task.fragment.loadRadios();
    }
}
