package app.listeners3;

import com.caltetix.fm.radio.fmradio.fragment.FragmentLatest.LatestLoadTask;

/**
 * Marks the fragment's adapter as created, then loads radios.
 */
public final class LatestReadyRunnable implements Runnable {
    public final LatestLoadTask callback;

    public LatestReadyRunnable(LatestLoadTask latestLoadTask) {
        this.callback = latestLoadTask;
    }

    @Override
    public final void run() {
        // The flag is set first, so it is already true while loadRadios runs.
        this.callback.fragment.adapterCreated = Boolean.TRUE;
        this.callback.fragment.loadRadios();
    }
}
