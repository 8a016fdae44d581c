/*
 * Returns a tinted form of a drawable, or null for null. mutate() gives the drawable its own
 * state, so the tint does not spread to other drawables that share it. SRC_IN keeps the shape and
 * paints it in the given colour, and callers must use the returned object.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

public final class TintHelper {
    @CheckResult
    @Nullable
    public static Drawable createTintedDrawable(@Nullable Drawable drawable, @ColorInt int color) {
        if (drawable == null) {
            return null;
        }
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }
}
