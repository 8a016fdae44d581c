// Stand-in for Firebase Auth (not served): no auth service here, written from this app's calls; signs in locally from the Google ID token.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * signInWithCredential reads the user from the ID token's claims (sub, name, email, picture); the
 * uid is derived from the token (a hash of its subject, or of the whole token if it has no claims).
 */
public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.idToken == null || credential.idToken.isEmpty()) {
            return Tasks.forException(new FirebaseException("The credential has no ID token"));
        }
        JSONObject claims = new JSONObject();
        try {
            String[] parts = credential.idToken.split("\\.");
            claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE)));
        } catch (Exception notAJwt) {
            // no readable claims: the uid comes from the whole token and the profile stays empty
        }
        String sub = claims.optString("sub", null), picture = claims.optString("picture", null);
        FirebaseUser user = new FirebaseUser(uid(credential.provider + ":" + (sub != null ? sub : credential.idToken)),
                claims.optString("name", null), claims.optString("email", null), picture == null ? null : Uri.parse(picture));
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    private static String uid(String seed) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
            return Base64.encodeToString(hash, Base64.URL_SAFE | Base64.NO_WRAP).substring(0, 28);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
