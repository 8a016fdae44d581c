/*
 * Gates playback of a home-list radio station on purchase state. Each tap logs "PLAY_RADIO", then
 * either forwards the station and its current holder position to the adapter's click listener or
 * shows the premium dialog. Callback.isPurchases is a global flag read at tap time, so a purchase
 * made after binding counts on the next tap.
 */
package app.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.adapter.AdapterHome;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;

public final class HomeRadioClickListener implements View.OnClickListener {
    public final AdapterHome adapter;
    public final ItemRadio item;
    public final AdapterHome.ViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdapterHome adapterHome = this.adapter;
        ItemRadio itemRadio = this.item;
        RecyclerView.ViewHolder viewHolder = this.holder;
        adapterHome.analyticsUtil.logEvent("PLAY_RADIO", "");
        // A purchaser reaches the listener for any station. Otherwise only non-premium stations
        // are forwarded; for example, a premium station with isPurchases false goes to
        // showPremiumDialog.
        if (Callback.isPurchases) {
            adapterHome.clickListener.onClickListener(itemRadio, viewHolder.getAdapterPosition());
        } else if (!itemRadio.IsPremium() || Callback.isPurchases) {
            adapterHome.clickListener.onClickListener(itemRadio, viewHolder.getAdapterPosition());
        } else {
            adapterHome.helper.showPremiumDialog();
        }
    }

    public HomeRadioClickListener(AdapterHome adapterHome, ItemRadio itemRadio, AdapterHome.ViewHolder viewHolder) {
        this.adapter = adapterHome;
        this.item = itemRadio;
        this.holder = viewHolder;
    }
}
