package com.caltetix.fm.radio.fmradio.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.caltetix.fm.radio.fmradio.interfaces.InterAdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The app-wide helper of a screen: builds the backend's request bodies and holds the screen's
 * context and its interstitial listener.
 */
public class Helper {

    private static final String[] API_FIELDS = {"method", "page", "id", "cat_id", "search_text", "message", "user_id",
            "name", "email", "phone", "gender", "password", "auth_id", "type"};

    public final Context context;
    public InterAdListener interAdListener;

    public Helper(Context context) {
        this.context = context;
    }

    public Helper(Context context, InterAdListener interAdListener) {
        this.context = context;
        this.interAdListener = interAdListener;
    }

    /**
     * The POST body for Callback.API_URL: every field in this order, "" for an unused one; a
     * multipart form with the file as "image" when one is given.
     */
    public RequestBody callAPI(String method, int page, String id, String catId, String searchText, String message,
                               String userId, String name, String email, String phone, String gender, String password,
                               String authId, String type, File file) {
        String[] values = {method, String.valueOf(page), id, catId, searchText, message, userId, name, email, phone,
                gender, password, authId, type};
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
        float widthPixels = adView.getWidth() > 0 ? adView.getWidth() : metrics.widthPixels;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (widthPixels / metrics.density));
    }
}
