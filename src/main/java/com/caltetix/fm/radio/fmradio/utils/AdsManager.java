/*
 * Central holder for Google Mobile Ads configuration and session counters, plus static helpers
 * that load banner, native and interstitial ads. Ad unit ids come from Callback through
 * setDefaults, which must run before the loaders so the ids are set. The showAds master switch and
 * per-format flags gate banner, native and interstitial display. Interstitials are cached in one
 * static field: loadInterstitialAd fills it, and showAdmobInterstitialAd consumes it per screen
 * click according to a per-screen config string, then immediately requests the next one.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.ads.NativeAdPopulator;

public class AdsManager {

    /**
     * Ad unit and app ids, which stay null until setDefaults copies them in.
     */
    public static String admobInterstitial, admobBanner, admobNativeID, admobRewardID, admobAppOpenID, admobAppId;
    /**
     * Master switch; it must be true together with the matching per-format flag below for banner,
     * native and interstitial display.
     */
    public static boolean showAds = false;
    public static boolean showBannerAds = false;
    public static boolean showInterstitialAds = false;
    public static boolean showNativeAds = false;
    public static boolean showRewardAds = false;
    public static boolean showAppOpenAds = false;
    /**
     * Per-screen interstitial configs in the form enabled_rate, for example "1_3";
     * showAdmobInterstitialAd parses them on every call.
     */
    public static String homeInterstitialAds, languageInterstitialAds, countryInterstitialAds, exploreInterstitialAds;
    /**
     * All counters are static, so they reset only when the process restarts.
     */
    public static int NUMBER_OF_BANNER_ADS_SHOWN = 0;
    public static int NUMBER_OF_INTERSTITIAL_ADS_SHOWN = 0;
    /**
     * Banner cap per process: once NUMBER_OF_BANNER_ADS_SHOWN reaches 5, loadBannerAd only hides
     * the containers it is given.
     */
    public static int NUMBER_OF_BANNER_ADS_PER_SESSION = 5;
    public static int NUMBER_OF_INTERSTITIAL_ADS_PER_SESSION = 12;
    /**
     * Per-screen click counters used in the modulo test in showAdmobInterstitialAd. Each
     * successful call for a known screen increments its counter, whether or not an ad shows.
     */
    public static int NUMBER_OF_INTERSTITIAL_ADS_CLICK_HOME = 0;
    public static int NUMBER_OF_INTERSTITIAL_ADS_CLICK_LANGUAGE = 0;
    public static int NUMBER_OF_INTERSTITIAL_ADS_CLICK_COUNTRY = 0;
    public static int NUMBER_OF_INTERSTITIAL_ADS_CLICK_EXPLORE = 0;
    public static boolean showAppOpenInterstitial = false;
    /**
     * Single cached, ready-to-show interstitial; it is null while none is loaded and after one has
     * been shown.
     */
    public static InterstitialAd interstitialAd;
    public static RewardedAd mRewardedAd;

    /**
     * Adds a new AdView to the container, sized by Helper.getAdSize, when ads are enabled and the
     * session banner cap is not reached; otherwise it hides the container. The container becomes
     * visible only after a successful load and is hidden if the load fails.
     */
    @SuppressLint("MissingPermission")
    public static void loadBannerAd(Activity activity, ViewGroup bannerAdContainer) {
        if (showAds && showBannerAds && NUMBER_OF_BANNER_ADS_SHOWN < NUMBER_OF_BANNER_ADS_PER_SESSION) {
            // The count rises when the request is made, not when the ad loads, so failed loads
            // still use up the cap. With a cap of 5, the sixth call hides its container.
            NUMBER_OF_BANNER_ADS_SHOWN++;

            Helper helper = new Helper(activity);

            AdView mAdView = new AdView(activity);
            mAdView.setAdSize(helper.getAdSize(mAdView));
            mAdView.setAdUnitId(admobBanner);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    try {
                        bannerAdContainer.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        bannerAdContainer.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }
            });

            // Each call appends a fresh AdView; the container is not cleared first.
            bannerAdContainer.addView(mAdView);
        } else {
            bannerAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Requests an interstitial into the static cache unless one is already held. The result
     * arrives asynchronously, so a show attempted right after this call may still find the cache
     * empty.
     */
    public static void loadInterstitialAd(final Context context) {
        if (interstitialAd != null)
            return;

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                context,
                admobInterstitial,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the cache on failure lets the next showAdmobInterstitialAd call
                        // trigger another load.
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Loads one native ad and hands it to a NativeAdPopulator built with placeholderBanner, but
     * only when both ad flags are on. Load failures are only logged, and any exception during
     * setup is caught.
     */
    @SuppressLint("MissingPermission")
    public static void loadAdmobNativeAd(Context context, FrameLayout placeholderBanner) {
        try {
            if (showAds && showNativeAds) {
                AdLoader.Builder builder = new AdLoader.Builder(context, admobNativeID);
                builder.forNativeAd(new NativeAdPopulator(context, placeholderBanner));

                // Video creatives begin muted.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                builder.withNativeAdOptions(adOptions);
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        Log.e("adload", "adload faild $error");
                    }
                }).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one native ad and renders it in the given TemplateView on a transparent main
     * background.
     */
    public static void loadAdmobNativeAdSmall(Context context, TemplateView template) {
        AdLoader adLoader = new AdLoader.Builder(context, admobNativeID)
                .forNativeAd(
                        nativeAd -> {
                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                                    .withMainBackgroundColor(new ColorDrawable(Color.TRANSPARENT)).build();
                            template.setStyles(styles);
                            template.setNativeAd(nativeAd);
                        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Decides whether a click on the named screen shows the cached interstitial. The screen name
     * selects a config string and a click counter. The ad shows only if one is cached, the
     * config's first part is not "0" and the counter is a multiple of the rate. Any exception,
     * such as one from a null or malformed config or from a context that is not an Activity, is
     * swallowed and shows nothing.
     */
    public static void showAdmobInterstitialAd(Context context, String screen) {
        if (showAds && showInterstitialAds) {
            try {
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Both the dismissed and the failed-to-show paths reset the displaying
                        // flag, so it does not stay set once the ad is gone or could not appear.
                        AppOpenAdManager.isInterstitialAdDisplaying = false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        AppOpenAdManager.isInterstitialAdDisplaying = false;
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AppOpenAdManager.isInterstitialAdDisplaying = true;
                        // The shown interstitial is dropped and the next one is requested right
                        // away, so a later eligible click can find one ready.
                        interstitialAd = null;
                        loadInterstitialAd(context);

                    }
                };

                // Default for unknown screens: "0_0" disables the ad, and no counter is
                // incremented.
                String screenConfig = "0_0";
                boolean ADS_CHECK = false;
                int clickCount = 0;

                if (screen.equalsIgnoreCase("home")) {
                    screenConfig = homeInterstitialAds;
                    clickCount = NUMBER_OF_INTERSTITIAL_ADS_CLICK_HOME;
                } else if (screen.equalsIgnoreCase("language")) {
                    screenConfig = languageInterstitialAds;
                    clickCount = NUMBER_OF_INTERSTITIAL_ADS_CLICK_LANGUAGE;
                } else if (screen.equalsIgnoreCase("country")) {
                    screenConfig = countryInterstitialAds;
                    clickCount = NUMBER_OF_INTERSTITIAL_ADS_CLICK_COUNTRY;
                } else if (screen.equalsIgnoreCase("explore")) {
                    screenConfig = exploreInterstitialAds;
                    clickCount = NUMBER_OF_INTERSTITIAL_ADS_CLICK_EXPLORE;
                }

                // Format is "<enabled>_<every n-th click>"
                String[] ads_split = screenConfig.split("_");

                // Any first part other than "0" (case-insensitive) enables the screen.
                if (!ads_split[0].equalsIgnoreCase("0"))
                    ADS_CHECK = true;

                // A config with no second part throws here, and the exception is swallowed by the
                // catch below.
                int interAdShowRate = Integer.parseInt(ads_split[1]);
                int ads_mod = 0;
                // A rate of 0 forces a non-zero remainder, so the ad does not show for that
                // screen.
                if (interAdShowRate == 0) {
                    ads_mod = 1;
                } else {
                    // Example with "1_3": counts 0 to 6 give remainders 0,1,2,0,1,2,0, so the ad
                    // shows on the first click and on every third click after it.
                    ads_mod = clickCount % interAdShowRate;
                }

                if (interstitialAd != null && ADS_CHECK && ads_mod == 0) {
                    // The context is cast to Activity; any other Context throws here and nothing
                    // is shown.
                    AppOpenAdManager.isInterstitialAdDisplaying = true;
                    interstitialAd.show((Activity) context);
                    interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                } else {
                    // If the ad was not cached, a load starts but this click is not retried. If
                    // the ad was cached but the click was not eligible, nothing new is loaded.
                    if (interstitialAd == null) {
                        loadInterstitialAd(context);
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    }
                }

                // Counters advance after the decision, so the first call sees a count of 0 and is
                // eligible at any positive rate.
                if (screen.equalsIgnoreCase("home"))
                    NUMBER_OF_INTERSTITIAL_ADS_CLICK_HOME++;

                if (screen.equalsIgnoreCase("language"))
                    NUMBER_OF_INTERSTITIAL_ADS_CLICK_LANGUAGE++;

                if (screen.equalsIgnoreCase("country"))
                    NUMBER_OF_INTERSTITIAL_ADS_CLICK_COUNTRY++;

                if (screen.equalsIgnoreCase("explore"))
                    NUMBER_OF_INTERSTITIAL_ADS_CLICK_EXPLORE++;
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Copies ad unit ids from Callback and reads the app id from resources. This happens only
     * while admobInterstitial is still null or empty, so later calls keep the first values.
     */
    public static void setDefaults(Activity activity) {

        if (admobInterstitial == null || admobInterstitial.equals("")) {
            admobNativeID = Callback.nativeAdID;
            admobAppOpenID = Callback.appOpenAdId;
            admobRewardID = Callback.rewardAdId;
            admobInterstitial = Callback.interstitialAdID;
            admobBanner = Callback.bannerAdID;

            admobAppId = activity.getResources().getString(R.string.admob_app_id);

        }


    }
}
