// Stand-in for Google Mobile Ads (served versions do not fit): no ad service here, written from this app's calls; a banner size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private AdSize() {
    }

    /**
     * Ignores the context and width; the real method computes the banner's height from them.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
