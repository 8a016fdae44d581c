/*
 * Runnable for the recent-stations list. Only kind 1 does anything. Other kinds leave the list as
 * it is.
 */
package app.runnables;

import com.caltetix.fm.radio.fmradio.fragment.FragmentRecent;

/**
 * kind 1 answers the recent list's load-more: the database was read whole in one load, so the end
 * is reached and the footer's spinner is hidden.
 */
public final class RecentRefreshRunnable implements Runnable {
    public final FragmentRecent fragment;
    public final int kind;

    public RecentRefreshRunnable(FragmentRecent fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            fragment.endReached = Boolean.TRUE;
            // radioAdapter is static on FragmentRecent, so this acts on the shared adapter, not on
            // one owned by the fragment field.
            FragmentRecent.radioAdapter.hideHeader();
        }
    }
}
