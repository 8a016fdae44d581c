/*
 * Tints a layout's background with the light muted color of a generated palette. The layout is
 * kept untyped and cast to RelativeLayout when the palette arrives.
 */
package app.player.listeners;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

public final class PaletteTintListener implements Palette.PaletteAsyncListener {
    // Holds the layout to tint for onGenerated
    public final Object view;

    public PaletteTintListener(Object obj) {
        this.view = obj;
    }

    public void onGenerated(Palette palette) {
        // The cast throws if the stored object is not a RelativeLayout.
        View view2 = (RelativeLayout) this.view;
        if (palette != null) {
            Palette.Swatch lightMutedSwatch = palette.getLightMutedSwatch();
            // When the image has no light muted color, the background keeps its current tint.
            if (lightMutedSwatch == null) {
                return;
            }
            try {
                view2.setBackgroundTintList(ColorStateList.valueOf(lightMutedSwatch.getRgb()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
