// Stand-in for Google Mobile Ads (served versions do not fit): no ad service here, written from this app's calls; a native ad (none is ever delivered here).
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
