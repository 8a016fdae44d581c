// Stand-in for Firebase Auth (not served): no auth service here, written from this app's calls; a provider credential.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider, idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }
}
