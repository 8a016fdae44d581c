package com.caltetix.fm.radio.fmradio.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Static helpers shared by the screens and loaders.
 */
public final class ApplicationUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private ApplicationUtil() {
    }

    /**
     * POSTs the body and returns the reply's text; "" when the request fails, since the loaders
     * call this outside their try.
     */
    public static String responsePost(String url, RequestBody requestBody) {
        return execute(new Request.Builder().url(url).post(requestBody).build());
    }

    /**
     * GETs the URL and returns the reply's text, or "" when the request fails.
     */
    public static String responseGet(String url) {
        return execute(new Request.Builder().url(url).get().build());
    }

    private static String execute(Request request) {
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.body() == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
