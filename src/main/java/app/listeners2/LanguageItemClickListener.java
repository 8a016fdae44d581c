/*
 * Logs a "Language" analytics event and hands the tapped language to the adapter's item click
 * listener. The language is the one bound at construction, while the position is read from the
 * holder at tap time and is RecyclerView.NO_POSITION (-1) if the row has been unbound.
 */
package app.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.adapter.AdapterLanguage;
import com.caltetix.fm.radio.fmradio.item.ItemLanguage;

public final class LanguageItemClickListener implements View.OnClickListener {
    public final AdapterLanguage adapter;
    public final ItemLanguage item;
    public final RecyclerView.ViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdapterLanguage adapterLanguage = this.adapter;
        ItemLanguage itemLanguage = this.item;
        RecyclerView.ViewHolder viewHolder = this.holder;
        adapterLanguage.analyticsUtil.logEvent("Language", "");
        adapterLanguage.itemClickListener.onClickListener(itemLanguage, viewHolder.getAdapterPosition());
    }

    public LanguageItemClickListener(AdapterLanguage adapterLanguage, ItemLanguage itemLanguage, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapterLanguage;
        this.item = itemLanguage;
        this.holder = viewHolder;
    }
}
