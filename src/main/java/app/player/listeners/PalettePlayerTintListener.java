/*
 * Applies the vibrant color of a generated Palette as the background tint of the flat player's
 * title, song and count views, reached through the holder's fragment.
 */
package app.player.listeners;

import android.content.res.ColorStateList;

import androidx.palette.graphics.Palette;

import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerFlat;

public final class PalettePlayerTintListener implements Palette.PaletteAsyncListener {

    public final FragmentPlayerFlat.FlatPaletteHolder owner;

    public PalettePlayerTintListener(FragmentPlayerFlat.FlatPaletteHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onGenerated(Palette p) {
        FragmentPlayerFlat.FlatPaletteHolder owner = this.owner;

        if (p != null) {

            // Tint the player views with the artwork's vibrant color
            Palette.Swatch swatch = p.getVibrantSwatch();
            // With no vibrant swatch nothing changes. All three views get the same RGB value, so
            // they stay matched.
            if (swatch != null) {
                // An exception from one view stops the views after it, so earlier views may be
                // tinted while later ones are not; the exception is only printed.
                try {
                    owner.fragment.titleView.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                    owner.fragment.songView.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                    owner.fragment.countView.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
