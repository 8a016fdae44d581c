/*
 * Two-step callback: onStart marks the beginning, onEnd delivers success, verification flag and
 * message.
 */
package com.caltetix.fm.radio.fmradio.interfaces;

public interface AboutListener {
    void onStart();

    void onEnd(String success, Boolean verifyStatus, String message);
}
