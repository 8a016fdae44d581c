// Stand-in for Firebase Auth (not served): no auth service here, written from this app's calls; the result of a sign-in.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
