/*
 * Stateless static toolbox. One shared OkHttp client sends the blocking GET and POST calls and
 * turns any failure into an empty reply. The colour, drawable and placeholder helpers all take
 * their choice from the dark-mode flag and theme number held in Callback, so they follow whatever
 * theme is current. The remaining methods convert units and time strings.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Static helpers shared by the screens and loaders: the HTTP calls, and the theme's flags and
 * colours.
 */
public final class ApplicationUtil {

    /**
     * A single client for the whole app, so its connection pool and threads are reused across
     * requests; a connect over 15 s or a read stall over 30 s ends the call with an exception,
     * which execute turns into "".
     */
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
        // OkHttp's execute blocks until the reply arrives, so callers must run off the main
        // thread. An HTTP error status does not throw, so its body text is returned like any other
        // reply; try-with-resources closes the response after the body is read.
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.body() == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isDarkMode() {
        // Boolean.TRUE.equals treats a null flag as light mode instead of failing on unboxing.
        return Boolean.TRUE.equals(Callback.isDarkMode);
    }

    /**
     * The theme every screen applies: 0 classic, 1 dark, 2 dark grey, 3 dark blue.
     */
    public static int isTheme() {
        return Callback.modeTheme;
    }

    /**
     * Title text.
     */
    public static int colorUtils(Context context) {
        return isDarkMode() ? Color.WHITE : Color.parseColor("#212121");
    }

    /**
     * Text on the theme colour, as on the playing row.
     */
    public static int colorUtilsWhite(Context context) {
        return Color.WHITE;
    }

    /**
     * Secondary text.
     */
    public static int textColorUtils(Context context) {
        return isDarkMode() ? Color.parseColor("#B3FFFFFF") : Color.parseColor("#757575");
    }

    /**
     * A row's background.
     */
    public static int colorBgUtils(Context context) {
        // Themes 2 and 3 have fixed backgrounds whatever the dark flag says; 0, 1 and any other
        // value fall back to the dark-mode flag.
        switch (isTheme()) {
            case 2:
                return Color.parseColor("#2B2B2B");
            case 3:
                return Color.parseColor("#16213E");
            default:
                return isDarkMode() ? Color.parseColor("#1E1E1E") : Color.WHITE;
        }
    }

    /**
     * The playing row's background: one of seven colours, by the row's position 1 to 7.
     */
    public static int llColorUtils(int position) {
        String[] colors = {"#FC4E4E", "#FD8452", "#FCC940", "#81D173", "#89BAFD", "#CD7EA4", "#673AB7"};
        // Positions below 1 are clamped to 1 and higher ones wrap: position 1 uses index 0,
        // position 8 gives (8-1)%7 = 0, and 0 or -3 also land on index 0.
        return Color.parseColor(colors[(Math.max(position, 1) - 1) % colors.length]);
    }

    public static int placeholderSong() {
        return isDarkMode() ? R.drawable.placeholder_song_night : R.drawable.placeholder_song_light;
    }

    /**
     * The URL of an image's thumbnail; the backend serves thumbnails at the URL it gives.
     */
    public static String getImageThumbSize(String url) {
        // A null URL becomes "", so image loaders receive a non-null string; any other value is
        // returned unchanged.
        return url == null ? "" : url;
    }

    /**
     * A top-to-bottom gradient between the two colours.
     */
    public static GradientDrawable getGradientDrawable(int first, int second) {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{first, second});
    }

    public static float convertDpToPixel(float dp, Resources resources) {
        // Multiplies by the display's density, e.g. 16 dp at density 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * A recording's length as m:ss, or h:mm:ss from one hour up.
     */
    public static String milliSecondsToTimerDownload(long millis) {
        // Whole seconds only: 125,000 ms gives s = 125 and "2:05"; 3,725,000 ms gives s = 3725,
        // which is at least 3600, so "1:02:05".
        long s = millis / 1000;
        return s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format("%d:%02d", s / 60, s % 60);
    }

    /** The drawable tinted with the colour, for the widgets' buttons. */
    public static Drawable getTintedVectorDrawable(Context context, int id, int color) {
        return TintHelper.createTintedDrawable(ContextCompat.getDrawable(context, id), color);
    }

    /** The screen size in pixels. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * A sleep-timer length "hours:minutes" (e.g. "1:30", unpadded) in milliseconds.
     */
    public static long convert_long(String time) {
        // The string must contain a colon with integers on both sides, otherwise an indexing or
        // parse exception is thrown. "1:30" gives 3,600,000 + 1,800,000 = 5,400,000 ms, and "0:45"
        // gives 2,700,000 ms.
        String[] parts = time.split(":");
        return TimeUnit.HOURS.toMillis(Long.parseLong(parts[0])) + TimeUnit.MINUTES.toMillis(Long.parseLong(parts[1]));
    }
}
