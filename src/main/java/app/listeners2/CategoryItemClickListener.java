/*
 * Logs a "Country" analytics event, then passes the tapped category to the adapter's click
 * listener. The category is the one bound when the listener was created. The position is read from
 * the view holder at tap time, so it reflects moves since binding. It is RecyclerView.NO_POSITION
 * (-1) once the row is no longer bound.
 */
package app.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.adapter.AdapterCategory;
import com.caltetix.fm.radio.fmradio.item.ItemCategory;

public final class CategoryItemClickListener implements View.OnClickListener {
    public final AdapterCategory adapter;
    public final ItemCategory item;
    public final RecyclerView.ViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdapterCategory adapterCategory = this.adapter;
        ItemCategory itemCategory = this.item;
        RecyclerView.ViewHolder viewHolder = this.holder;
        adapterCategory.analyticsUtil.logEvent("Country", "");
        adapterCategory.clickListener.onClickListener(itemCategory, viewHolder.getAdapterPosition());
    }

    public CategoryItemClickListener(AdapterCategory adapterCategory, ItemCategory itemCategory, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapterCategory;
        this.item = itemCategory;
        this.holder = viewHolder;
    }
}
