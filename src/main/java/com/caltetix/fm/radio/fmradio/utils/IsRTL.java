/*
 * Applied per Activity: it sets the window's layout direction to right-to-left when Callback.isRTL
 * is true and otherwise leaves the direction unchanged.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.app.Activity;
import android.view.View;

import com.caltetix.fm.radio.fmradio.callback.Callback;

/**
 * Lays the screen out right to left when the backend's app settings ask for it.
 */
public final class IsRTL {

    private IsRTL() {
    }

    public static void ifSupported(Activity activity) {
        // A null flag counts as off.
        if (Boolean.TRUE.equals(Callback.isRTL)) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
