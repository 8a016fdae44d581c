/*
 * Picasso target that samples a loaded bitmap's colors with Palette and passes the result to
 * BlurPaletteTintListener for one layout; the placeholder and failure callbacks do nothing, so the
 * layout keeps its current look.
 */
package com.caltetix.fm.radio.fmradio.fragment.player;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.player.listeners.BlurPaletteTintListener;

public final class PaletteColorTarget implements Target {
    /**
     * Layout handed to the palette listener after each successful load.
     */
    public final RelativeLayout layout;

    public PaletteColorTarget(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        try {
            // Palette generates asynchronously and hands its result to BlurPaletteTintListener.
            // Failures are only logged, and the layout stays as it was.
            Palette.from(bitmap).generate(new BlurPaletteTintListener(layout));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }
}
