// Stand-in for Google Mobile Ads (served versions do not fit): no ad service here, written from this app's calls; the status handed to the init listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
