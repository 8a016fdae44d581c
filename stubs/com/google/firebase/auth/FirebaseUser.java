// Stand-in for Firebase Auth (not served): no auth service here, written from this app's calls; the signed-in user.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid, displayName, email;
    private final Uri photoUrl;

    FirebaseUser(String uid, String displayName, String email, Uri photoUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
