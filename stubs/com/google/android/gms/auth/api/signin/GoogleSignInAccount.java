// Stand-in for Google Sign-In (not served): no sign-in service here, written from this app's calls; a signed-in Google account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account lives in its ID token, shaped like a Google ID token (an unsigned JWT whose claims
 * are sub, email, name and picture), so whoever receives the token can read the account from it.
 */
public class GoogleSignInAccount implements Parcelable {
    /**
     * The only state this stub keeps. Email, name, id and photo exist only inside the token, with
     * none of the getters the real account offers for them.
     */
    private final String idToken;

    /** For the stand-in sign-in screen (GoogleSignInActivity): makes the account and its ID token. */
    public GoogleSignInAccount(String id, String email, String displayName, Uri photoUrl) {
        try {
            JSONObject claims = new JSONObject().put("sub", id).put("email", email).put("name", displayName)
                    .put("picture", photoUrl == null ? null : photoUrl.toString());
            idToken = part("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + part(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private GoogleSignInAccount(Parcel in) {
        idToken = in.readString();
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public String getIdToken() {
        return idToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(idToken);
    }

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            return new GoogleSignInAccount(in);
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}
