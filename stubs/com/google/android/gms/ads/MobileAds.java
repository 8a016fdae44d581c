// Stand-in for Google Mobile Ads (served versions do not fit): no ad service here, written from this app's calls; initialization completes at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    /**
     * Calls the listener before returning; the real SDK reports completion later, once
     * initialization has run.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
