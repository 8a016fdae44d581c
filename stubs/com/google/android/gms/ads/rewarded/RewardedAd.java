// Stand-in for Google Mobile Ads (served versions do not fit): no ad service here, written from this app's calls; a rewarded ad (none is ever loaded here).
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAd {
}
