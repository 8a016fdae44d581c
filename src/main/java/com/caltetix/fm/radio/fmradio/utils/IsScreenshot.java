/*
 * Applied per Activity: it marks the window secure when Callback.isScreenshot is true and
 * otherwise leaves the window flags unchanged.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.app.Activity;
import android.view.WindowManager;

import com.caltetix.fm.radio.fmradio.callback.Callback;

/**
 * Blocks screenshots of the screen when the backend's app settings ask for it.
 */
public final class IsScreenshot {

    private IsScreenshot() {
    }

    public static void ifSupported(Activity activity) {
        if (Boolean.TRUE.equals(Callback.isScreenshot)) {
            // FLAG_SECURE also blocks screen recording and blanks the window's preview in the
            // recent-apps list; a null flag leaves the window unchanged.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
