// Stand-in for Google Mobile Ads (served versions do not fit): no ad service here, written from this app's calls; video options of a native ad.
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        /**
         * The flag is dropped; nothing is kept.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
