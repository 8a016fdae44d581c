/*
 * Tints a layout's background with the vibrant colour found by an asynchronous palette run. A
 * missing palette or a missing vibrant swatch leaves the current tint unchanged.
 */
package app.player.listeners;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

// Palette callback whose payload is the RelativeLayout to tint.
public final class BlurPaletteTintListener implements Palette.PaletteAsyncListener {
    public final Object payload;

    public BlurPaletteTintListener(Object obj) {
        this.payload = obj;
    }

    @Override
    public final void onGenerated(Palette palette) {
        // The payload must be a RelativeLayout. Otherwise this cast throws outside the try.
        View backgroundView = (RelativeLayout) this.payload;
        if (palette != null) {
            Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
            if (vibrantSwatch != null) {
                try {
                    // valueOf turns the single RGB value into a tint list that applies to every
                    // view state. Any failure is printed and dropped, so it never reaches the
                    // palette's caller.
                    backgroundView.setBackgroundTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
