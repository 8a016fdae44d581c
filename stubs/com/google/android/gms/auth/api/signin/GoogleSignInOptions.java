// Stand-in for Google Sign-In (not served): no sign-in service here, written from this app's calls; sign-in options.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    /** The device's account always carries its e-mail address, so requestEmail changes nothing here. */
    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return DEFAULT_SIGN_IN;
        }
    }
}
