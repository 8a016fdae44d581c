/*
 * Handles a tap in the home recent row. It makes this listener's list the shared play queue in
 * Callback and stores the tapped position and the source "home". It then calls helper.showInter
 * with the "recent" tag.
 */
package app.listeners3;

import com.caltetix.fm.radio.fmradio.adapter.AdapterHome;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.FragmentHome;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;

import java.util.ArrayList;
import java.util.Objects;

public final class HomeRecentClickListener implements AdapterHome.RecyclerItemClickListener {
    public final FragmentHome fragment;
    /**
     * Recent stations captured when the listener was built; they become the play queue.
     */
    public final ArrayList radios;

    @Override
    public final void onClickListener(ItemRadio obj, int pos) {
        FragmentHome fragmentHome = this.fragment;
        ArrayList radioList = this.radios;
        // A null fragment fails here, before any shared Callback state changes.
        Objects.requireNonNull(fragmentHome);
        if (!Callback.arrayList_play.isEmpty()) {
            Callback.arrayList_play.clear();
        }
        // Stored without getRealPos, so the adapter position has to match the radios order.
        Callback.playPos = pos;
        Callback.arrayList_play.addAll(radioList);
        Callback.addedFrom = "home";
        Callback.isNewAdded = true;
        fragmentHome.helper.showInter(pos, "recent");
    }

    public HomeRecentClickListener(FragmentHome fragmentHome, ArrayList arrayList) {
        this.fragment = fragmentHome;
        this.radios = arrayList;
    }
}
