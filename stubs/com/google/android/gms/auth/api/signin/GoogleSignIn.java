// Stand-in for Google Sign-In (not served): no sign-in service here, written from this app's calls; the result Intent carries the account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * A sign-in result Intent holds the account as the Parcelable extra "googleSignInAccount"
 * (new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount(...))). Without one the
 * Task fails with ApiException 12501 (sign-in cancelled).
 */
public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    /**
     * The options are not passed on, whereas the real client builds its sign-in request from them.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : data.getParcelableExtra("googleSignInAccount");
        return account != null ? Tasks.forResult(account)
                : Tasks.forException(new ApiException(new Status(12501, "No account in the sign-in result")));
    }
}
