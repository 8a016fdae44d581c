/*
 * Passes a tapped genre row's adapter position to the explore fragment's helper.showInter, with an
 * empty string as the second argument.
 */
package app.listeners3;

import com.caltetix.fm.radio.fmradio.adapter.AdapterGenre;
import com.caltetix.fm.radio.fmradio.fragment.FragmentExplore;
import com.caltetix.fm.radio.fmradio.item.ItemGenre;

public final class GenreClickListener implements AdapterGenre.RecyclerItemClickListener {
    /**
     * Explore fragment whose helper receives every click.
     */
    public final FragmentExplore fragment;

    public GenreClickListener(FragmentExplore fragmentExplore) {
        this.fragment = fragmentExplore;
    }

    @Override
    public final void onClickListener(ItemGenre obj, int pos) {
        this.fragment.helper.showInter(pos, "");
    }
}
