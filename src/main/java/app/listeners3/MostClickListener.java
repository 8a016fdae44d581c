/*
 * Handles a row click in FragmentMost's list. It replaces the shared Callback play queue with the
 * fragment's loaded radios, records the start index and the "most" source tag, then calls the
 * fragment helper's showInter.
 */
package app.listeners3;

import com.caltetix.fm.radio.fmradio.adapter.AdapterRadio;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.FragmentMost;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;

/**
 * target is the FragmentMost whose row clicks this handles.
 */
public final class MostClickListener implements AdapterRadio.RecyclerItemClickListener {
    public final Object target;

    public MostClickListener(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onClickListener(ItemRadio itemRadio, int adapterPos) {
        FragmentMost fragmentMost = (FragmentMost) this.target;
        // getRealPos maps the adapter position onto loadedRadios, so playPos indexes the queue
        // built below rather than the adapter's rows; showInter still gets the raw adapter
        // position.
        int realPos = FragmentMost.radioAdapter.getRealPos(adapterPos, fragmentMost.loadedRadios);
        //clear existing songs list
        if (!Callback.arrayList_play.isEmpty()) {
            Callback.arrayList_play.clear();
        }
        //add all items into list
        Callback.arrayList_play.addAll(fragmentMost.loadedRadios);
        //set current postion
        Callback.playPos = realPos;
        Callback.addedFrom = "most";
        Callback.isNewAdded = true;
        fragmentMost.helper.showInter(adapterPos, "");
    }
}
