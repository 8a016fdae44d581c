/*
 * Keeps one lazily created wrapper over the private player_prefs file, storing the now-playing
 * style as an enum ordinal and setting two boolean options.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player preferences: the style of the now-playing screen and its options.
 */
public final class PreferenceUtil {

    private static PreferenceUtil instance;
    private final SharedPreferences prefs;

    private PreferenceUtil(Context context) {
        // Holds the application context, so the singleton never keeps an activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("player_prefs", Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getInstance(Context context) {
        // Created on the first call; later calls ignore their context and return the same
        // instance.
        if (instance == null) {
            instance = new PreferenceUtil(context);
        }
        return instance;
    }

    public NowPlayingScreen getNowPlayingScreen() {
        int ordinal = prefs.getInt("now_playing_screen", NowPlayingScreen.NORMAL.ordinal());
        NowPlayingScreen[] screens = NowPlayingScreen.values();
        // Out-of-range values fall back to NORMAL: with 8 styles a stored 8 or -1 gives NORMAL,
        // and a stored 3 gives COLOR.
        return ordinal >= 0 && ordinal < screens.length ? screens[ordinal] : NowPlayingScreen.NORMAL;
    }

    public void setNowPlayingScreen(NowPlayingScreen screen) {
        // apply writes to disk asynchronously, but later reads through this instance see the new
        // value at once.
        prefs.edit().putInt("now_playing_screen", screen.ordinal()).apply();
    }

    public void resetCarouselEffect() {
        prefs.edit().putBoolean("carousel_effect", false).apply();
    }

    public void resetCircularAlbumArt() {
        prefs.edit().putBoolean("circular_album_art", false).apply();
    }
}
