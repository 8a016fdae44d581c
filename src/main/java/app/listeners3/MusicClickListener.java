/*
 * Handles a row click in FragmentMusic's list. The shared Callback play queue is refilled from
 * fetchedRadios and the start index and source tag are set. The fragment helper's showInter is
 * then called.
 */
package app.listeners3;

import com.caltetix.fm.radio.fmradio.adapter.AdapterMusic;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.FragmentMusic;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;

/**
 * target is the FragmentMusic whose row clicks this handles.
 */
public final class MusicClickListener implements AdapterMusic.RecyclerItemClickListener {
    public final Object target;

    public MusicClickListener(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onClickListener(ItemRadio itemRadio, int adapterPos) {
        FragmentMusic fragmentMusic = (FragmentMusic) this.target;
        // getRealPos maps the clicked adapter position onto fetchedRadios, so playPos matches the
        // queue built below, while showInter still receives the unmapped position.
        int realPos = FragmentMusic.musicAdapter.getRealPos(adapterPos, fragmentMusic.fetchedRadios);
        //clear existing songs list
        if (!Callback.arrayList_play.isEmpty()) {
            Callback.arrayList_play.clear();
        }
        //add all items into list
        Callback.arrayList_play.addAll(fragmentMusic.fetchedRadios);
        //set current postion
        Callback.playPos = realPos;
        Callback.addedFrom = "latest";
        Callback.isNewAdded = true;
        fragmentMusic.helper.showInter(adapterPos, "");
    }
}
