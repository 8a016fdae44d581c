/*
 * On a result click, replaces the shared play queue in Callback with the whole search list,
 * records where playback starts and where it came from, and then hands the click to
 * searchHelper.showInter.
 */
package app.listeners;

import com.caltetix.fm.radio.fmradio.activity.SearchActivity;
import com.caltetix.fm.radio.fmradio.adapter.AdapterRadio;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;

/**
 * target is the SearchActivity whose result clicks this handles.
 */
public final class SearchResultHandler implements AdapterRadio.RecyclerItemClickListener {

    public final Object target;

    public SearchResultHandler(Object target) {
        this.target = target;
    }

    @Override
    public final void onClickListener(ItemRadio radio, int i) {
        SearchActivity activity = (SearchActivity) target;
        // The adapter position is turned into an index in radioList through the static adapter,
        // and that index becomes playPos, while showInter still gets the raw position i.
        int realPos = SearchActivity.adapter.getRealPos(i, activity.radioList);
        if (!Callback.arrayList_play.isEmpty()) {
            Callback.arrayList_play.clear();
        }
        Callback.arrayList_play.addAll(activity.radioList);
        Callback.playPos = realPos;
        Callback.addedFrom = "latest";
        Callback.isNewAdded = Boolean.TRUE;
        activity.searchHelper.showInter(i, "");
    }
}
