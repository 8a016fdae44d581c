package app.listeners;

import com.caltetix.fm.radio.fmradio.activity.SearchActivity;

public final class SearchLoadRunnable implements Runnable {
    public final SearchActivity.SearchResultTask task;

    public SearchLoadRunnable(SearchActivity.SearchResultTask task) {
        this.task = task;
    }

    /**
     * The flag is set before loadRadios so the page is added to the existing adapter.
     */
    @Override
    public final void run() {
        SearchActivity activity = task.activity;
        activity.isAdapterCreated = Boolean.TRUE;
        activity.loadRadios();
    }
}
