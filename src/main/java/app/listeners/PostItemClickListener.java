/*
 * Turns a tap on a radio row in PostIDActivity into a new play queue. It replaces
 * Callback.arrayList_play with the activity's full allRadios list, sets playPos to the item's real
 * index, tags the source as "latest" and flags the queue as new. It then calls helper.showInter
 * with the tapped adapter position.
 */
package app.listeners;

import com.caltetix.fm.radio.fmradio.activity.PostIDActivity;
import com.caltetix.fm.radio.fmradio.adapter.AdapterRadio;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;

public final class PostItemClickListener implements AdapterRadio.RecyclerItemClickListener {
    public final PostIDActivity activity;

    public PostItemClickListener(PostIDActivity postIDActivity) {
        this.activity = postIDActivity;
    }

    @Override
    public final void onClickListener(ItemRadio itemRadio, int i) {
        PostIDActivity postIDActivity = this.activity;
        // getRealPos maps the adapter position to an index in allRadios, so playPos points into
        // the copied list rather than at the raw row number.
        int realPos = PostIDActivity.adapter.getRealPos(i, postIDActivity.allRadios);
        if (!Callback.arrayList_play.isEmpty()) {
            Callback.arrayList_play.clear();
        }
        Callback.arrayList_play.addAll(postIDActivity.allRadios);
        Callback.playPos = realPos;
        Callback.addedFrom = "latest";
        Callback.isNewAdded = Boolean.TRUE;
        postIDActivity.helper.showInter(i, "");
    }
}
