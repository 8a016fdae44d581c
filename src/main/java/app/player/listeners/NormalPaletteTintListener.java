/*
 * Sets a layout's background tint to a palette's vibrant colour. It acts once for each palette
 * result, on the layout handed in at construction.
 */
package app.player.listeners;

import android.content.res.ColorStateList;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

/**
 * The held object is the layout whose background is tinted.
 */
public final class NormalPaletteTintListener implements Palette.PaletteAsyncListener {
    public final Object views;

    public NormalPaletteTintListener(Object views) {
        this.views = views;
    }

    /**
     * No palette or no vibrant swatch means no tint change. Errors are logged and swallowed.
     */
    @Override
    public void onGenerated(Palette p) {
        // The cast comes before the null check, so a target that is not a RelativeLayout throws
        // even when the palette is null.
        RelativeLayout layout = (RelativeLayout) views;
        if (p != null) {
            Palette.Swatch vibrantSwatch = p.getVibrantSwatch();
            if (vibrantSwatch != null) {
                try {
                    // Replaces any earlier tint with one colour for all view states.
                    layout.setBackgroundTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
