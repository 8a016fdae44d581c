/*
 * Tints a layout's background with the vibrant colour that Palette finds in an image, once
 * asynchronous palette generation has finished.
 */
package app.player.listeners;

import android.content.res.ColorStateList;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

// The held object is the layout whose background is tinted.
public final class ColorTintListener implements Palette.PaletteAsyncListener {
  public final Object views;

  public ColorTintListener(Object views) {
    this.views = views;
  }

  @Override
  public void onGenerated(Palette p) {
    RelativeLayout layout = (RelativeLayout) views;
    // With no palette or no vibrant swatch, the background tint stays as it was.
    if (p != null) {
      Palette.Swatch vibrantSwatch = p.getVibrantSwatch();
      if (vibrantSwatch != null) {
        try {
          layout.setBackgroundTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
