/*
 * Picasso target that passes each loaded bitmap to an asynchronous Palette extraction. Its
 * PaletteFlowListener then recolors the color-flow player fragment held here. Failed and pending
 * loads do nothing, so the fragment keeps its current colors.
 */
package app.player.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.palette.graphics.Palette;

import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerColorFlow;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class FlowBitmapTarget implements Target {
    public final FragmentPlayerColorFlow fragment;

    public FlowBitmapTarget(FragmentPlayerColorFlow fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable drawable) {
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Palette runs generation asynchronously and calls back on the listener, which reaches the
        // fragment through this target.
        Palette.from(bitmap).generate(new PaletteFlowListener(this));
    }

    @Override
    public final void onPrepareLoad(Drawable drawable) {
    }
}
