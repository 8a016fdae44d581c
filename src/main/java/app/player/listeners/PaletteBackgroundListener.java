/*
 * Tints a RelativeLayout with the vibrant swatch colour of a generated Palette.
 */
package app.player.listeners;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

public final class PaletteBackgroundListener implements Palette.PaletteAsyncListener {
    public final RelativeLayout backgroundView;

    @Override
    public final void onGenerated(Palette palette) {
        View backgroundView = this.backgroundView;
        // If the palette or its vibrant swatch is null, nothing changes and the layout keeps its
        // previous tint.
        if (palette != null) {
            Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
            if (vibrantSwatch != null) {
                // An exception while applying the tint is printed and not passed back to the
                // palette callback.
                try {
                    backgroundView.setBackgroundTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public PaletteBackgroundListener(RelativeLayout backgroundView) {
        this.backgroundView = backgroundView;
    }
}
