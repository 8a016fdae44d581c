package app.listeners;

import com.caltetix.fm.radio.fmradio.activity.SearchActivity;

public final class SearchLoadRunnable implements Runnable {
    public final SearchActivity.LoadMoreListener task;

    public SearchLoadRunnable(SearchActivity.LoadMoreListener task) {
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
