/*
 * Pairs each player style with its title string and preview drawable, and a style is stored and
 * restored by its ordinal.
 */
package com.caltetix.fm.radio.fmradio.utils;

import com.caltetix.fm.radio.fmradio.R;

/**
 * The player styles, in the order the style chooser pages them; Callback.nowPlayingScreen keeps
 * the ordinal.
 */
public enum NowPlayingScreen {
    /**
     * Order matters: a stored ordinal indexes values(), so inserting or reordering constants
     * changes which style a saved preference loads.
     */
    NORMAL(R.string.player_normal, R.drawable.np_normal),
    BLUR(R.string.player_blur, R.drawable.np_blur),
    CIRCLE(R.string.player_circle, R.drawable.np_circle),
    COLOR(R.string.player_color, R.drawable.np_color),
    COLOR_FLOW(R.string.player_color_flow, R.drawable.np_color_flow),
    FIT(R.string.player_fit, R.drawable.np_fit),
    FLAT(R.string.player_flat, R.drawable.np_flat),
    GRADIENT(R.string.player_gradient, R.drawable.np_gradient);

    public final int titleRes;
    public final int drawableResId;

    NowPlayingScreen(int titleRes, int drawableResId) {
        this.titleRes = titleRes;
        this.drawableResId = drawableResId;
    }
}
