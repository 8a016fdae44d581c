/*
 * A Picasso target that, once a bitmap loads, generates a Palette asynchronously and passes the
 * result to a listener that does nothing. Load failures and the prepare step are ignored.
 */
package com.caltetix.fm.radio.fmradio.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.palette.graphics.Palette;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.listeners2.CategoryPaletteNoOpListener;

public final class CategoryPaletteTarget implements Target {

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        try {
            // Palette.from throws on a null or recycled bitmap, and the catch only logs it.
            Palette.from(bitmap).generate(CategoryPaletteNoOpListener.INSTANCE);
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
}
