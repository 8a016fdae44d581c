package app.listeners;

import com.caltetix.fm.radio.fmradio.activity.SearchActivity;

public final class SearchLoadRunnable implements Runnable {
    public final SearchActivity.SearchResultTask task;

    public SearchLoadRunnable(SearchActivity.SearchResultTask task) {
        this.task = task;
    }

    /**
     * The flag is set before updateResults so the update sees the results as loaded.
     */
    @Override
    public final void run() {
        SearchActivity activity = task.this$0;
        activity.isLoaded = Boolean.TRUE;
        activity.updateResults();
    }
}
