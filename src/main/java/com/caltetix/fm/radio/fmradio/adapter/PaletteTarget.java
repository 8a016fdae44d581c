/*
 * Picasso target that builds a colour Palette from each loaded bitmap, passes it to a no-op
 * listener and ignores load start and failure.
 */
package com.caltetix.fm.radio.fmradio.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.palette.graphics.Palette;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.listeners2.PaletteNoOpListener;

public final class PaletteTarget implements Target {
    /**
     * Palette generation with a listener runs asynchronously, so only errors raised while starting
     * it are caught and printed here.
     */
    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        try {
            Palette.from(bitmap).generate(PaletteNoOpListener.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPrepareLoad(Drawable drawable) {
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable drawable) {
    }
}
