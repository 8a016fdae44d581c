/*
 * Click handler that scrolls the favourites list smoothly back to its first item.
 */
package app.listeners3;

import android.view.View;

import com.caltetix.fm.radio.fmradio.fragment.FragmentFavourite;

public final class FavouriteScrollToTopListener implements View.OnClickListener {
    public final FragmentFavourite fragment;

    @Override
    public final void onClick(View view) {
        // Position 0 is the first adapter item, and the scroll is animated rather than a jump.
        this.fragment.recyclerView.smoothScrollToPosition(0);
    }

    public FavouriteScrollToTopListener(FragmentFavourite fragmentFavourite) {
        this.fragment = fragmentFavourite;
    }
}
