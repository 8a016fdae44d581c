/*
 * Sets an optional title and, in light mode with the toolbar colour setting on, gives the toolbar,
 * action bar and status bar one theme colour together.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.caltetix.fm.radio.fmradio.callback.Callback;

/**
 * Paints the toolbar with the chosen theme colour when the toolbar colour setting is on and the
 * app is in light mode; a non-empty title replaces the toolbar's title.
 */
public final class IsToolBarColor {

    private IsToolBarColor() {
    }

    public static void ifSupported(Activity activity, Toolbar toolbar, Window window, ActionBar actionBar, String title) {
        // An empty title keeps the title the action bar already has, and a null actionBar skips
        // the title.
        if (!title.isEmpty() && actionBar != null) {
            actionBar.setTitle(title);
        }
        if (Callback.isToolBarColor && !ApplicationUtil.isDarkMode()) {
            // Parsed once and reused for all three surfaces so they always match; in dark mode
            // none of them is touched.
            int color = Color.parseColor(Callback.themeColor);
            toolbar.setBackgroundColor(color);
            // White title text keeps the title readable on the coloured background.
            toolbar.setTitleTextColor(Color.WHITE);
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(color));
            }
            window.setStatusBarColor(color);
        }
    }
}
