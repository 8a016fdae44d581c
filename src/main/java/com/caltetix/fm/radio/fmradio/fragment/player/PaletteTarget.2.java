package com.caltetix.fm.radio.fmradio.fragment.player;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

import com.squareup.picasso.Picasso;

import app.listeners.ToolbarColorListener;

/**
 * Picasso target that colors a page background from the loaded bitmap's palette.
 */
public final class PaletteTarget implements com.squareup.picasso.Target {
    public final RelativeLayout background;

    /**
     * On failure the background keeps its layout color.
     */
    @Override // com.squareup.picasso.Target
    public final void onBitmapFailed(Exception exc, Drawable drawable) {
    }

    @Override // com.squareup.picasso.Target
    public final void onPrepareLoad(Drawable drawable) {
    }

    public PaletteTarget(RelativeLayout relativeLayout) {
        this.background = relativeLayout;
    }

    /**
     * Palette is generated asynchronously, and ToolbarColorListener applies the result. Any
     * exception from starting generation is logged, and the color is left unchanged.
     */
    @Override // com.squareup.picasso.Target
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        try {
            Palette.from(bitmap).generate(new ToolbarColorListener(this.background));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
