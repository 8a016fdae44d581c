package com.caltetix.fm.radio.fmradio.interfaces;

/**
 * Callbacks for a social login; onEnd delivers status and profile fields, no date of birth.
 */
public interface SocialLoginListener {
    void onStart();

    void onEnd(String success, Boolean verifyStatus, String id, String name, String email, String image, String message);
}
