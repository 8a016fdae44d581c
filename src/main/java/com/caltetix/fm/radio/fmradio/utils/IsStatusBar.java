/*
 * Applies Callback.themeColor to the activity window's status bar only while Callback.isStatusBar
 * is on.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.app.Activity;
import android.graphics.Color;

import com.caltetix.fm.radio.fmradio.callback.Callback;

/**
 * Colours the status bar with the chosen theme colour when the coloured status bar setting is on.
 */
public final class IsStatusBar {

    private IsStatusBar() {
    }

    public static void ifSupported(Activity activity) {
        if (Callback.isStatusBar) {
            // Color.parseColor throws IllegalArgumentException if themeColor is not a colour
            // string such as #RRGGBB.
            activity.getWindow().setStatusBarColor(Color.parseColor(Callback.themeColor));
        }
    }
}
