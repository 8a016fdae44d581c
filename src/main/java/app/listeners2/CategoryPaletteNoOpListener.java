/*
 * Receives the result of an asynchronous palette run and reads its vibrant swatch without changing
 * any view or shared state.
 */
package app.listeners2;

import androidx.palette.graphics.Palette;

/**
 * Stateless palette listener, used through its one shared instance.
 */
public final class CategoryPaletteNoOpListener implements Palette.PaletteAsyncListener {
    /**
     * Created once when the class loads. Callers pass this instance rather than building new ones.
     */
    public static final CategoryPaletteNoOpListener INSTANCE = new CategoryPaletteNoOpListener();

    @Override // androidx.palette.graphics.Palette.PaletteAsyncListener
    public final void onGenerated(Palette palette) {
        // A null palette is tolerated. The swatch lookup result is not applied anywhere.
        if (palette != null) {
            palette.getVibrantSwatch();
        }
    }
}
