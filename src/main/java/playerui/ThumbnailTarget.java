/*
 * Receives Picasso's loaded thumbnail and starts Palette generation in the background, handing
 * PaletteTintCallback this target so it can reach the colour player fragment.
 */
package playerui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.palette.graphics.Palette;

import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerColor;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.player.listeners.PaletteTintCallback;

/**
 * Picasso target that sends the station's thumbnail into palette generation for the colour player.
 */
public final class ThumbnailTarget implements Target {
    /**
     * Public so the palette callback, which holds this target, can reach the fragment.
     */
    public final FragmentPlayerColor fragment;

    public ThumbnailTarget(FragmentPlayerColor fragment) {
        this.fragment = fragment;
    }

    /**
     * A failed load is ignored, so the current colours stay.
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable drawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Called on the main thread; generate returns at once, and the callback fires when the
        // palette is ready.
        Palette.from(bitmap).generate(new PaletteTintCallback(this));
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }
}
