/*
 * Created per screen with the constructor matching its use. The plain one serves network checks,
 * messages, dialogs, the request bodies for Callback.API_URL, picked-image copying and login flow.
 * The listener constructor is needed before showInter. The encrypt constructor derives the AES key
 * that encrypt and decrypt depend on. Several methods cast the context to Activity, and the
 * session methods read and reset shared state in Callback and SharedPref.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;

import com.caltetix.fm.radio.fmradio.BuildConfig;
import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.CustomAdsActivity;
import com.caltetix.fm.radio.fmradio.activity.LoginActivity;
import com.caltetix.fm.radio.fmradio.activity.SubscribeActivity;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerBlur;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerCircle;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerColor;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerColorFlow;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerFit;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerFlat;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerGradient;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerNormal;
import com.caltetix.fm.radio.fmradio.interfaces.InterAdListener;
import com.caltetix.fm.radio.fmradio.item.ItemUser;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The app-wide helper of a screen: builds the backend's request bodies, checks the network,
 * shows messages and dialogs, runs the interstitial listener, and, made with encrypt mode,
 * encrypts the account fields that SharedPref stores.
 */
public class Helper {

    /**
     * Parameter names in the exact order of the values array in callAPI; the two are paired by
     * index, so a field added to one must be added at the same position in the other.
     */
    private static final String[] API_FIELDS = {"method", "page", "id", "cat_id", "search_text", "message", "user_id",
            "name", "email", "phone", "gender", "password", "auth_id", "type"};

    public final Context context;
    /**
     * Set only by the listener constructor; showInter calls it unconditionally.
     */
    public InterAdListener interAdListener;
    /**
     * Set only by the encrypt constructor; without it Cipher.init throws inside encrypt and
     * decrypt, so both return "".
     */
    private SecretKeySpec key;

    public Helper(Context context) {
        this.context = context;
    }

    public Helper(Context context, InterAdListener interAdListener) {
        this.context = context;
        this.interAdListener = interAdListener;
    }

    public Helper(Context context, boolean encrypt) {
        this.context = context;
        if (encrypt) {
            try {
                // The key is the first 16 bytes of the SHA-256 digest of BuildConfig.ENC_KEY, i.e.
                // AES-128. The same build always derives the same key, so values stored earlier
                // still decrypt. On failure key stays null.
                byte[] hash = MessageDigest.getInstance("SHA-256").digest(BuildConfig.ENC_KEY.getBytes(StandardCharsets.UTF_8));
                key = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * AES-GCM with a fresh IV before the cipher text, in Base64; "" stays "".
     */
    public String encrypt(String value) {
        if (value == null || value.isEmpty()) return "";
        try {
            // A fresh random 12-byte IV per call means the same text encrypts differently each
            // time, so stored values cannot be compared as cipher text.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] data = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Output is the IV followed by the cipher text with GCM's 16-byte tag appended. A
            // 5-byte value gives 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters; NO_WRAP
            // keeps it on one line.
            return Base64.encodeToString(ByteBuffer.allocate(iv.length + data.length).put(iv).put(data).array(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The value encrypt gave; "" for "" or for anything that does not decrypt.
     */
    public String decrypt(String value) {
        if (value == null || value.isEmpty()) return "";
        try {
            byte[] all = Base64.decode(value, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Reads the IV from the first 12 bytes and decrypts the rest. Input shorter than that,
            // a wrong key or any altered byte makes the tag check or parameters fail, and the
            // catch returns "".
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, all, 0, 12));
            return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which reads as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A short message at the bottom of the screen, green for a success and red otherwise.
     */
    public void showSnackBar(String message, Boolean success) {
        // The context must be an Activity, since the bar is attached to its content view.
        Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(Color.parseColor(success ? "#2E7D32" : "#C62828"));
        snackbar.show();
    }

    /**
     * Hands the tap on to the screen's listener, which opens or plays the item.
     */
    public void showInter(int pos, String type) {
        // Every custom_ads_clicks-th tap also opens the app's own ad screen, when the backend turns it on.
        if (Callback.isCustomAds && ++Callback.customAdCount % Callback.custom_ads_clicks == 0) {
            // The counter is incremented only while custom ads are on, and custom_ads_clicks must
            // not be zero. With it at 3, taps 3, 6 and 9 also open the ad screen.
            context.startActivity(new Intent(context, CustomAdsActivity.class));
        }
        // Always runs, including on taps that opened the ad screen, so the item opens either way.
        interAdListener.onClick(pos, type);
    }

    /**
     * The backend refused the request: its title and message in a dialog.
     */
    public void getVerifyDialog(String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void finishActivity(Activity activity) {
        activity.finish();
    }

    /**
     * The POST body for Callback.API_URL: every field in this order, "" for an unused one; a
     * multipart form with the file as "image" when one is given.
     */
    public RequestBody callAPI(String method, int page, String id, String catId, String searchText, String message,
                               String userId, String name, String email, String phone, String gender, String password,
                               String authId, String type, File file) {
        // Index-aligned with API_FIELDS. page is sent as its decimal text, so 0 goes as "0".
        String[] values = {method, String.valueOf(page), id, catId, searchText, message, userId, name, email, phone,
                gender, password, authId, type};
        // Without a file the body is form-urlencoded; with one it is multipart, and both carry the
        // same fourteen fields with nulls replaced by "".
        if (file == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < API_FIELDS.length; i++) {
                form.add(API_FIELDS[i], values[i] == null ? "" : values[i]);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < API_FIELDS.length; i++) {
            multipart.addFormDataPart(API_FIELDS[i], values[i] == null ? "" : values[i]);
        }
        multipart.addFormDataPart("image", file.getName(), RequestBody.create(file, MediaType.parse("image/*")));
        return multipart.build();
    }

    /**
     * An adaptive banner as wide as the banner view, or the screen before it is laid out.
     */
    public AdSize getAdSize(AdView adView) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A banner not yet laid out reports width 0, so the screen width is used instead.
        float widthPixels = adView.getWidth() > 0 ? adView.getWidth() : metrics.widthPixels;
        // The API takes dp, so pixels are divided by density, e.g. 1080 px at density 2.75 gives
        // 392 dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (widthPixels / metrics.density));
    }

    /**
     * A file with the picked image's content, copied into the cache for the upload; "" when the
     * image cannot be read.
     */
    public String getPathImage(Uri uri) {
        // The extension comes from the content's MIME type, e.g. image/jpeg gives "jpg"; an
        // unknown type yields a file with no extension.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        // The name is fixed, so each pick overwrites the previous copy in the cache.
        File file = new File(context.getCacheDir(), "picked_image" + (extension == null ? "" : "." + extension));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1; any failure, including an unreadable
            // URI, ends in the catch.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A new player screen of the style in Callback.nowPlayingScreen (a NowPlayingScreen ordinal).
     */
    public Fragment selectedFragment() {
        // Callback.nowPlayingScreen is used as an index into NowPlayingScreen.values(), so a
        // number outside that range throws. Any style not listed here, including NORMAL, gets
        // FragmentPlayerNormal.
        switch (NowPlayingScreen.values()[Callback.nowPlayingScreen]) {
            case BLUR: return new FragmentPlayerBlur();
            case CIRCLE: return new FragmentPlayerCircle();
            case COLOR: return new FragmentPlayerColor();
            case COLOR_FLOW: return new FragmentPlayerColorFlow();
            case FIT: return new FragmentPlayerFit();
            case FLAT: return new FragmentPlayerFlat();
            case GRADIENT: return new FragmentPlayerGradient();
            default: return new FragmentPlayerNormal();
        }
    }

    /**
     * Signed in: logs out. Otherwise opens the login screen.
     */
    public void clickLogin() {
        if (Callback.isLogged) {
            // This branch casts the context, so clickLogin needs an Activity when a user is signed
            // in.
            logout((Activity) context);
        } else {
            // CLEAR_TOP reuses a login screen already in the task and closes the screens above it.
            context.startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * Ends the session (remember-me keeps the form's e-mail and password) and opens the login
     * screen in place of the activity's task.
     */
    public void logout(Activity activity) {
        // Session state is cleared before anything starts, so the new screen already sees a
        // signed-out user.
        Callback.isLogged = false;
        // An empty user rather than null, so code reading Callback.itemUser fields does not hit a
        // null.
        Callback.itemUser = new ItemUser("", "", "", "", "", "", "", "");
        // Turns off automatic sign-in for the next launch.
        new SharedPref(activity).setIsAutoLogin(false);
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    /**
     * A premium station was tapped without a plan: offers the subscription screen.
     */
    public void showPremiumDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.premium)
                .setMessage(R.string.premium_station)
                .setPositiveButton(R.string.subscribe, (dialog, which) -> context.startActivity(
                        new Intent(context, SubscribeActivity.class)))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
