/*
 * Handles a tap on a recent radio row. It copies the fragment's fetched radios into the shared
 * play queue and sets playPos and the source "Recent". It then calls helper.showInter.
 */
package app.listeners3;

import com.caltetix.fm.radio.fmradio.adapter.AdapterRadio;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.FragmentRecent;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;

/**
 * Owner is the FragmentRecent whose row clicks this handles.
 */
public final class RecentClickHandler implements AdapterRadio.RecyclerItemClickListener {
    public final Object owner;

    public RecentClickHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onClickListener(ItemRadio obj, int pos) {
        FragmentRecent fragmentRecent = (FragmentRecent) this.owner;
        // getRealPos maps the adapter position onto fetchedRadios, the list copied into the queue
        // below, while showInter still receives the unmapped pos.
        int position = FragmentRecent.radioAdapter.getRealPos(pos, fragmentRecent.fetchedRadios);
        if (!Callback.arrayList_play.isEmpty()) {
            Callback.arrayList_play.clear();
        }
        Callback.arrayList_play.addAll(fragmentRecent.fetchedRadios);
        Callback.playPos = position;
        Callback.addedFrom = "Recent";
        Callback.isNewAdded = Boolean.valueOf(true);
        fragmentRecent.helper.showInter(pos, "");
    }
}
