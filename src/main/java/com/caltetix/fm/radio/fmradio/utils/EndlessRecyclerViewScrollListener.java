/*
 * Watches a linear or grid list and calls onLoadMore once each time the last visible row comes
 * within a threshold of the end. It then waits until the item count grows before it can ask again.
 * The three counters persist across scroll events and are reset when the count drops.
 */
package com.caltetix.fm.radio.fmradio.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to within a few rows of its end. The page
 * count starts again when the list shrinks (a reload).
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 5;
    /**
     * Only ever incremented before onLoadMore, so the first request is page 1.
     */
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true so nothing is requested until the first items arrive and the count rises above
     * zero.
     */
    private boolean loading = true;
    private final LinearLayoutManager layoutManager;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager instanceof GridLayoutManager) {
            // Counted in items rather than rows, e.g. 3 spans raise the threshold from 5 to 15 so
            // it still covers about five rows.
            visibleThreshold *= ((GridLayoutManager) layoutManager).getSpanCount();
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // A smaller count means the list was replaced: paging restarts, and loading stays on only
        // when the list is empty so the first fill is awaited.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        // A grown count means the requested page has arrived, which is the only place loading is
        // cleared; a page that adds nothing leaves it set.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // With 20 items and threshold 5, last visible position 15 gives 20, which is not greater
        // than 20, so nothing happens; position 16 gives 21 and requests the next page.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
