/*
 * Holds only the static flag that other code sets while an interstitial is visible. The
 * constructor accepts the Application but stores nothing.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.app.Application;

/**
 * App-open ads. The ad service itself is a stand-in that never fills, so this keeps only what the
 * app shares with it: whether an interstitial is on screen, which an app-open ad must not cover.
 */
public class AppOpenAdManager {

    /**
     * Static, so every part of the process reads and writes the same value regardless of instance.
     */
    public static boolean isInterstitialAdDisplaying = false;

    public AppOpenAdManager(Application application) {
    }
}
