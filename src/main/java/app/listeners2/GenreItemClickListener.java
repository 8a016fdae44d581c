/*
 * Logs a "Genre" analytics event and passes the tapped genre to the adapter's click listener. The
 * genre is fixed at bind time, but the position comes from the view holder at tap time, so it may
 * be RecyclerView.NO_POSITION (-1) once the row is unbound.
 */
package app.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.adapter.AdapterGenre;
import com.caltetix.fm.radio.fmradio.item.ItemGenre;

public final class GenreItemClickListener implements View.OnClickListener {
    public final AdapterGenre adapter;
    public final ItemGenre item;
    public final RecyclerView.ViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdapterGenre adapterGenre = this.adapter;
        ItemGenre itemGenre = this.item;
        RecyclerView.ViewHolder viewHolder = this.holder;
        adapterGenre.analyticsUtil.logEvent("Genre", "");
        adapterGenre.clickListener.onClickListener(itemGenre, viewHolder.getAdapterPosition());
    }

    public GenreItemClickListener(AdapterGenre adapterGenre, ItemGenre itemGenre, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapterGenre;
        this.item = itemGenre;
        this.holder = viewHolder;
    }
}
