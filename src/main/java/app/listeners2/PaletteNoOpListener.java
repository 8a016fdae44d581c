/*
 * A shared palette listener that reads the vibrant swatch and discards it, so a generated palette
 * changes nothing on screen.
 */
package app.listeners2;

import androidx.palette.graphics.Palette;

public final class PaletteNoOpListener implements Palette.PaletteAsyncListener {
    public static final PaletteNoOpListener INSTANCE = new PaletteNoOpListener();

    @Override // androidx.palette.graphics.Palette.PaletteAsyncListener
    public final void onGenerated(Palette palette) {
        if (palette != null) {
            palette.getVibrantSwatch();
        }
    }
}
