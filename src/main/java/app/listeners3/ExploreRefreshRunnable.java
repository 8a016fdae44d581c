/*
 * Reaches the explore fragment through the given LoadMoreListener, marks its adapter as created,
 * then reloads genres.
 */
package app.listeners3;

import com.caltetix.fm.radio.fmradio.fragment.FragmentExplore;

public final class ExploreRefreshRunnable implements Runnable {
    public final FragmentExplore.LoadMoreListener listener;

    @Override
    public final void run() {
        FragmentExplore fragmentExplore = this.listener.fragment;
        // Set before loadGenres, so the flag is already TRUE when that call runs.
        fragmentExplore.adapterCreated = Boolean.TRUE;
        fragmentExplore.loadGenres();
    }

    public ExploreRefreshRunnable(FragmentExplore.LoadMoreListener listener) {
        this.listener = listener;
    }
}
