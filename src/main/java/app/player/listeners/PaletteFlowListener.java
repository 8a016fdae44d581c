/*
 * Recolors the color-flow player once a Palette has been generated from the artwork loaded by
 * FlowBitmapTarget. The blurred background takes the vibrant swatch colour. The titles, counter
 * and control icons all take the colour returned by ApplicationUtil.colorUtilsWhite for the
 * fragment's activity. The fragment is reached through the target, so the target must be non-null.
 */
package app.player.listeners;

import android.content.res.ColorStateList;

import androidx.palette.graphics.Palette;

import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerColorFlow;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;

import java.util.Objects;

public final class PaletteFlowListener implements Palette.PaletteAsyncListener {
    public final FlowBitmapTarget target;

    @Override
    public final void onGenerated(Palette palette) {
        FlowBitmapTarget target = this.target;
        Objects.requireNonNull(target);
        // With no palette or no vibrant swatch, nothing is changed, and the views keep the colours
        // they already had.
        if (palette != null) {
            Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
            if (vibrantSwatch != null) {
                // Every view is set inside one try block. An exception from any view stops the
                // rest from being recolored and is only printed.
                try {
                    FragmentPlayerColorFlow fragment1 = target.fragment;
                    // Also stores that colour on the fragment's imageTintList field, in addition
                    // to the direct view updates below.
                    fragment1.imageTintList = ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(fragment1.getActivity()));
                    // Only the background depends on the artwork. Every text and icon gets the
                    // same colorUtilsWhite colour, whatever the swatch.
                    target.fragment.blurBackground.setBackgroundTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    target.fragment.titleText.setTextColor(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(target.fragment.getActivity())));
                    target.fragment.songText.setTextColor(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(target.fragment.getActivity())));
                    target.fragment.countText.setTextColor(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(target.fragment.getActivity())));
                    target.fragment.previousButton.setImageTintList(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(target.fragment.getActivity())));
                    target.fragment.nextButton.setImageTintList(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(target.fragment.getActivity())));
                    target.fragment.volumeDownIcon.setImageTintList(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(target.fragment.getActivity())));
                    target.fragment.volumeUpIcon.setImageTintList(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(target.fragment.getActivity())));
                    target.fragment.equalizerButton.setImageTintList(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(target.fragment.getActivity())));
                    target.fragment.rateButton.setImageTintList(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(target.fragment.getActivity())));
                    target.fragment.shareButton.setImageTintList(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(target.fragment.getActivity())));
                    target.fragment.bugButton.setImageTintList(ColorStateList.valueOf(ApplicationUtil.colorUtilsWhite(target.fragment.getActivity())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public PaletteFlowListener(FlowBitmapTarget target) {
        this.target = target;
    }
}
