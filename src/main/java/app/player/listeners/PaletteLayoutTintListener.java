/*
 * Tints a RelativeLayout's background with the vibrant color that Palette extracts from artwork,
 * once generation finishes. When the palette or its vibrant swatch is missing, the layout keeps
 * its current tint.
 */
package app.player.listeners;

import android.content.res.ColorStateList;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

public final class PaletteLayoutTintListener implements Palette.PaletteAsyncListener {

    public final RelativeLayout layout;

    public PaletteLayoutTintListener(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGenerated(Palette p) {
        RelativeLayout owner = this.layout;

        if (p != null) {

            Palette.Swatch swatch = p.getVibrantSwatch();
            if (swatch != null) {
                try {
                    owner.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                } catch (Exception ex) {
                    // Failures are only printed, leaving the previous tint in place.
                    ex.printStackTrace();
                }
            }
        }
    }
}
