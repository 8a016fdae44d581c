/*
 * Receives a thumbnail from Picasso and hands it to Palette. Palette's asynchronous generate
 * reports to a PaletteBackgroundListener bound to the page's background layout. Picasso holds a
 * Target only weakly, so the caller must keep this object referenced until the load ends.
 */
package com.caltetix.fm.radio.fmradio.fragment.player;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.player.listeners.PaletteBackgroundListener;

/**
 * Picasso target for page thumbnails. It builds a Palette asynchronously, and
 * PaletteBackgroundListener colors the page background. Load failures leave the background
 * unchanged.
 */
public final class PaletteVibrantBackgroundTarget implements Target {
    public final RelativeLayout backgroundLayout;

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Palette errors are only logged, so a bad bitmap cannot break the pager.
        try {
            // generate works off the main thread and delivers the palette on the main thread, so
            // the listener may touch the layout.
            Palette.from(bitmap).generate(new PaletteBackgroundListener(backgroundLayout));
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

    public PaletteVibrantBackgroundTarget(RelativeLayout backgroundLayout) {
        this.backgroundLayout = backgroundLayout;
    }
}
