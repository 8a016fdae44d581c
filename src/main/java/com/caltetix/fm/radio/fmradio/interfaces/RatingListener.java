package com.caltetix.fm.radio.fmradio.interfaces;

/**
 * Callbacks for a rating request; onEnd also delivers the rating.
 */
public interface RatingListener {
    void onStart();

    void onEnd(String success, Boolean verifyStatus, String message, int rating);
}
