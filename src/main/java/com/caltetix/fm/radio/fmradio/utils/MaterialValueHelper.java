/*
 * Resolves AppCompat's default Material text colours to ARGB ints, choosing the variant from the
 * dark flag.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Material text colours for the widgets: dark text (for a light background) when dark is true,
 * light text otherwise.
 */
public final class MaterialValueHelper {

    private MaterialValueHelper() {
    }

    public static int getPrimaryTextColor(Context context, boolean dark) {
        // The resource suffix names the background the colour is meant for, which is why true maps
        // to the _light resource.
        return ContextCompat.getColor(context, dark ? androidx.appcompat.R.color.primary_text_default_material_light
                : androidx.appcompat.R.color.primary_text_default_material_dark);
    }

    public static int getSecondaryTextColor(Context context, boolean dark) {
        return ContextCompat.getColor(context, dark ? androidx.appcompat.R.color.secondary_text_default_material_light
                : androidx.appcompat.R.color.secondary_text_default_material_dark);
    }
}
