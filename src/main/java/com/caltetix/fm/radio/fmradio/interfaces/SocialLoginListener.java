package com.caltetix.fm.radio.fmradio.interfaces;

/**
 * Callbacks for a social login; onEnd delivers status, message and the user's id, name, e-mail
 * and auth id.
 */
public interface SocialLoginListener {
    void onStart();

    void onEnd(String success, Boolean verifyStatus, String message, String id, String name, String email, String authId);
}
