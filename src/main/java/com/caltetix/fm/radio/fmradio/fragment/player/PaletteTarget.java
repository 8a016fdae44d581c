/*
 * Takes a bitmap loaded by Picasso and generates its colour palette asynchronously, handing the
 * result to a listener that tints the given layout. Failed or pending loads leave the layout
 * unchanged.
 */
package com.caltetix.fm.radio.fmradio.fragment.player;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.player.listeners.PaletteLayoutTintListener;

public final class PaletteTarget implements Target {
    private final RelativeLayout layout;

    public PaletteTarget(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        try {
            // Palette errors are printed, and the layout keeps its current look.
            Palette.from(bitmap).generate(new PaletteLayoutTintListener(layout));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }
}
