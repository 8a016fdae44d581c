/*
 * Colors a genre row from the palette extracted from its image. The vibrant swatch's body text
 * color goes to the title, and its RGB color tints the image background. With no palette or no
 * vibrant swatch nothing changes, so the row keeps its current colors. The holder must be an
 * AdapterGenre.GenreViewHolder, since it is cast on every result.
 */
package app.listeners2;

import android.content.res.ColorStateList;

import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.adapter.AdapterGenre;

public final class PaletteColorListener implements Palette.PaletteAsyncListener {
    public final RecyclerView.ViewHolder holder;

    @Override // androidx.palette.graphics.Palette.PaletteAsyncListener
    public final void onGenerated(Palette palette) {
        RecyclerView.ViewHolder viewHolder = this.holder;
        if (palette != null) {
            Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
            if (vibrantSwatch != null) {
                AdapterGenre.GenreViewHolder genreViewHolder = (AdapterGenre.GenreViewHolder) viewHolder;
                genreViewHolder.title.setTextColor(ColorStateList.valueOf(vibrantSwatch.getBodyTextColor()));
                genreViewHolder.imageColor.setBackgroundTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
            }
        }
    }

    public PaletteColorListener(RecyclerView.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }
}
