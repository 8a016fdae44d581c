// Stand-in for Google Mobile Ads (served versions do not fit): no ad service here, written from this app's calls; the init callback.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
