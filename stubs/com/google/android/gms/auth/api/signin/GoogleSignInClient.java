// Stand-in for Google Sign-In (not served): no sign-in service here, written from this app's calls; the sign-in Intent is a plain Intent.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /** Answered by GoogleSignInActivity, whose result is read by getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName());
    }
}
