// Stand-in for Google Mobile Ads (served versions do not fit): no ad service here, written from this app's calls; an ad error.
package com.google.android.gms.ads;

/**
 * Carries no code, message or domain here; the real error has all three.
 */
public class AdError {
}
