/*
 * Gates playback of a tapped station in the radio list. Each tap logs "PLAY_RADIO" to the
 * adapter's analytics. The station and the holder's current position then go to the adapter's
 * listener, unless the station is premium and Callback.isPurchases is false, in which case the
 * helper shows the premium dialog.
 */
package app.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.adapter.AdapterRadio;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;

public final class RadioItemClickListener implements View.OnClickListener {
    public final AdapterRadio adapter;
    public final ItemRadio item;
    public final RecyclerView.ViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdapterRadio adapterRadio = this.adapter;
        ItemRadio itemRadio = this.item;
        RecyclerView.ViewHolder viewHolder = this.holder;
        adapterRadio.analytics.logEvent("PLAY_RADIO", "");
        // The purchase flag is read at tap time, so a purchase made while the list is shown
        // unlocks premium stations on the next tap.
        if (Callback.isPurchases) {
            adapterRadio.listener.onClickListener(itemRadio, viewHolder.getAdapterPosition());
        } else if (!itemRadio.IsPremium() || Callback.isPurchases) {
            adapterRadio.listener.onClickListener(itemRadio, viewHolder.getAdapterPosition());
        } else {
            adapterRadio.helper.showPremiumDialog();
        }
    }

    public RadioItemClickListener(AdapterRadio adapterRadio, ItemRadio itemRadio, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapterRadio;
        this.item = itemRadio;
        this.holder = viewHolder;
    }
}
