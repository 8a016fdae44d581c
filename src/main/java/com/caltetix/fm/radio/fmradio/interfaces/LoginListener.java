package com.caltetix.fm.radio.fmradio.interfaces;

/**
 * Callbacks for a login request; onEnd delivers status, message and the user's profile fields.
 */
public interface LoginListener {
    void onStart();

    void onEnd(String success, Boolean verifyStatus, String message, String id, String name, String gender, String phone, String image);
}
