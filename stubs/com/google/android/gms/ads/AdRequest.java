// Stand-in for Google Mobile Ads (served versions do not fit): no ad service here, written from this app's calls; an empty ad request.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
