/*
 * Decides whether a tapped station in the music list plays. Every tap logs "PLAY_RADIO". The
 * global Callback.isPurchases flag and the station's premium mark then choose between forwarding
 * the station and its current holder position to the adapter's item click listener, or asking the
 * adapter's helper for the premium dialog.
 */
package app.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.adapter.AdapterMusic;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;

public final class MusicRadioClickListener implements View.OnClickListener {
    public final AdapterMusic adapter;
    public final ItemRadio item;
    public final RecyclerView.ViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdapterMusic adapterMusic = this.adapter;
        ItemRadio itemRadio = this.item;
        RecyclerView.ViewHolder viewHolder = this.holder;
        adapterMusic.analyticsUtil.logEvent("PLAY_RADIO", "");
        // With a purchase, any station plays. Without one, a non-premium station still plays and a
        // premium one opens the premium dialog instead.
        if (Callback.isPurchases) {
            adapterMusic.itemClickListener.onClickListener(itemRadio, viewHolder.getAdapterPosition());
        } else if (!itemRadio.IsPremium() || Callback.isPurchases) {
            adapterMusic.itemClickListener.onClickListener(itemRadio, viewHolder.getAdapterPosition());
        } else {
            adapterMusic.helper.showPremiumDialog();
        }
    }

    public MusicRadioClickListener(AdapterMusic adapterMusic, ItemRadio itemRadio, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapterMusic;
        this.item = itemRadio;
        this.holder = viewHolder;
    }
}
