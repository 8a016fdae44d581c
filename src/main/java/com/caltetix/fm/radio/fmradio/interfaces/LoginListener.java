package com.caltetix.fm.radio.fmradio.interfaces;

/**
 * Callbacks for a login request; onEnd delivers status and the user's profile fields.
 */
public interface LoginListener {
    void onStart();

    void onEnd(String success, Boolean verifyStatus, String id, String name, String email, String dob, String image, String message);
}
