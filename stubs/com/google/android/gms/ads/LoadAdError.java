// Stand-in for Google Mobile Ads (served versions do not fit): no ad service here, written from this app's calls; every load here fails with NO_FILL (code 3).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
