/*
 * Recolours the colour player once a Palette has been generated from the station artwork. It takes
 * the vibrant swatch and applies its RGB to the player's texts as text colour and to its buttons
 * as image tint. It also tints a copy of the favourite drawable. The fragment is reached through
 * the ThumbnailTarget passed in as target.
 */
package app.player.listeners;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.palette.graphics.Palette;

import com.caltetix.fm.radio.fmradio.R;

import playerui.ThumbnailTarget;

/**
 * Palette listener of the colour player: target must be its ThumbnailTarget, or the cast fails.
 */
public final class PaletteTintCallback implements Palette.PaletteAsyncListener {
    public final Object target;

    public PaletteTintCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onGenerated(Palette palette) {
        // A target of any other type throws ClassCastException here, outside the try block.
        ThumbnailTarget holder = (ThumbnailTarget) this.target;
        if (palette != null) {
            Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
            // With no palette or no vibrant swatch, nothing is recoloured and the earlier colours
            // stay.
            if (vibrantSwatch != null) {
                // Any exception stops the remaining recolouring, so views after the failing call
                // keep their old colours.
                try {
                    // Tint the player controls with the artwork's vibrant colour
                    holder.fragment.imageTintList = ColorStateList.valueOf(vibrantSwatch.getRgb());
                    holder.fragment.titleText.setTextColor(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.songText.setTextColor(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.countText.setTextColor(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.previousButton.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.nextButton.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.shareButton.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.volumeDownIcon.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.volumeUpIcon.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.iv_timer.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.rateButton.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.equalizerButton.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    // mutate() gives this drawable its own state, so the tint does not spread to
                    // other uses of favourite_g. Only the favourite button's unliked look gets the
                    // tint.
                    Drawable drawable = ContextCompat.getDrawable(holder.fragment.getContext(), R.drawable.favourite_g).mutate();
                    DrawableCompat.setTint(DrawableCompat.wrap(drawable), vibrantSwatch.getRgb());
                    holder.fragment.favoriteButton.setUnlikeDrawable(drawable);
                    holder.fragment.bugButton.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    holder.fragment.microphoneButton.setImageTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
