package com.caltetix.fm.radio.fmradio.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.caltetix.fm.radio.fmradio.interfaces.InterAdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The app-wide helper of a screen: holds the screen's context and its interstitial listener.
 */
public class Helper {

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
     * An adaptive banner as wide as the banner view, or the screen before it is laid out.
     */
    public AdSize getAdSize(AdView adView) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float widthPixels = adView.getWidth() > 0 ? adView.getWidth() : metrics.widthPixels;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (widthPixels / metrics.density));
    }
}
