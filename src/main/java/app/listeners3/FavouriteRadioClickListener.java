/*
 * Handles a tap on a favourite radio row. It loads all favourites into the shared play queue in
 * Callback and points playPos at the tapped station. It then calls the fragment helper's
 * showInter.
 */
package app.listeners3;

import com.caltetix.fm.radio.fmradio.adapter.AdapterRadio;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.FragmentFavourite;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;

public final class FavouriteRadioClickListener implements AdapterRadio.RecyclerItemClickListener {
    public final FragmentFavourite fragment;

    @Override
    public final void onClickListener(ItemRadio obj, int pos) {
        FragmentFavourite fragmentFavourite = this.fragment;
        // The adapter position is mapped through getRealPos against allRadios, because playPos
        // indexes the queue filled from allRadios, while showInter below still gets the raw pos.
        int position = FragmentFavourite.favouriteAdapter.getRealPos(pos, fragmentFavourite.allRadios);
        if (!Callback.arrayList_play.isEmpty()) {
            Callback.arrayList_play.clear();
        }
        Callback.arrayList_play.addAll(fragmentFavourite.allRadios);
        Callback.playPos = position;
        Callback.addedFrom = "most";
        // The queue, position, source "most" and this flag are all set before showInter, so
        // anything reading Callback afterwards sees the new queue.
        Callback.isNewAdded = Boolean.valueOf(true);
        fragmentFavourite.helper.showInter(pos, "");
    }

    public FavouriteRadioClickListener(FragmentFavourite fragmentFavourite) {
        this.fragment = fragmentFavourite;
    }
}
