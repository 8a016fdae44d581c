/*
 * Picasso target that, once a bitmap arrives, generates a Palette from it in the background and
 * hands the result to PaletteTintListener with the stored layout; failed loads and the placeholder
 * stage do nothing.
 */
package com.caltetix.fm.radio.fmradio.fragment.player;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.player.listeners.PaletteTintListener;

public final class PaletteBackgroundTarget implements Target {
    private final RelativeLayout background;

    public PaletteBackgroundTarget(RelativeLayout background) {
        this.background = background;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        try {
            // Exceptions from palette generation are printed only, leaving the layout unchanged.
            Palette.from(bitmap).generate(new PaletteTintListener(background));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
