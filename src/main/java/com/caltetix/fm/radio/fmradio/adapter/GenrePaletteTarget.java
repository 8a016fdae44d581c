/*
 * A Picasso target bound at construction to one row's ViewHolder. When the bitmap loads, it
 * generates a Palette asynchronously and delivers it to a PaletteColorListener built with that
 * holder; load failures and the prepare step do nothing.
 */
package com.caltetix.fm.radio.fmradio.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.listeners2.PaletteColorListener;

public final class GenrePaletteTarget implements Target {
    public final RecyclerView.ViewHolder holder;

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        try {
            // Palette.from throws on a null or recycled bitmap, and such errors are only logged,
            // leaving the row's colours unchanged.
            Palette.from(bitmap).generate(new PaletteColorListener(holder));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBitmapFailed(Exception exception, Drawable errorDrawable) {
    }

    @Override

    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    public GenrePaletteTarget(RecyclerView.ViewHolder holder) {
        super();
        this.holder = holder;
    }
}
