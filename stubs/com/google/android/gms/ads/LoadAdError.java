// Stand-in for Google Mobile Ads (served versions do not fit): no ad service here, written from this app's calls; every load here fails with no fill.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
