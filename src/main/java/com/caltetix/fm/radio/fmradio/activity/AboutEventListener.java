/*
 * Receives the start and end callbacks of loading about data; neither callback changes any state,
 * so the result is discarded.
 */
package com.caltetix.fm.radio.fmradio.activity;

import com.caltetix.fm.radio.fmradio.interfaces.AboutListener;

public final class AboutEventListener implements AboutListener{
    @Override
    public final void onStart() {
    }

    @Override
    public final void onEnd(String success, Boolean isPurchased, String message) {
        if (success.equals("1")) {
        }
    }
}
