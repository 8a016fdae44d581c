/*
 * Sets up app-wide services when the process starts: analytics, crash reporting, Remote Config,
 * the local database, the Mobile Ads SDK and an app-open ad manager. Remote Config values for ad
 * unit IDs and ad switches are copied into static AdsManager fields by loadAdsFromRemoteConfig.
 * That method needs remoteConfig, which onCreate assigns. The first copy happens before the
 * network fetch finishes, and the fetch's completion is handed to AppInitCompleteListener along
 * with this application.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.utils.AdsManager;
import com.caltetix.fm.radio.fmradio.utils.AppOpenAdManager;
import com.caltetix.fm.radio.fmradio.utils.DBHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.listeners.AdInitializationListener;
import app.listeners.AppInitCompleteListener;

import lk.nemosofts.androidsdk.BaseApplication;

public class MyApplication extends BaseApplication {
    public FirebaseRemoteConfig remoteConfig;
    public static final int DEFAULT_INT = 0;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed after super.attachBaseContext, so the base context is attached
        // before secondary dex files are loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseAnalytics.getInstance(getApplicationContext());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // An empty builder turns on no checks, so this replaces any existing VM policy with one
        // that detects and penalises nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        FirebaseRemoteConfigSettings.Builder config = new FirebaseRemoteConfigSettings.Builder();
        remoteConfig.setConfigSettingsAsync(config.build());
        // This reads whatever values are active now, not the result of this launch's
        // fetchAndActivate, which completes later.
        loadAdsFromRemoteConfig();
        remoteConfig.fetchAndActivate().addOnCompleteListener(new AppInitCompleteListener(this));

        DBHelper dbHelper = new DBHelper(this.getApplicationContext());
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // onCreate is called directly on the opened database at every app start.
        dbHelper.onCreate(database);

        MobileAds.initialize(getApplicationContext(), AdInitializationListener.INSTANCE);
        // The instance is not stored here; it is only given this application.
        new AppOpenAdManager(this);
    }

    @Override
    public String setProductID() {
        return "YOUR_PRODUCT_ID";
    }

    @Override
    public String setEnvatoPurchaseCode() {
        return Callback.purchase_code;
    }

    @Override
    public String setApplicationID() {
        return "com.caltetix.fm.radio.fmradio";
    }

    /**
     * Overwrites each static AdsManager field with its Remote Config key. A key missing from both
     * the defaults and the fetched values gives an empty string from getString or false from
     * getBoolean. It must not run before onCreate assigns remoteConfig.
     */
    public final void loadAdsFromRemoteConfig() {
        AdsManager.admobNativeID = remoteConfig.getString("native_ads_id");
        AdsManager.admobRewardID = remoteConfig.getString("reward_ads_id");
        AdsManager.admobInterstitial = remoteConfig.getString("interstitial_ad_id");
        AdsManager.admobBanner = remoteConfig.getString("banner_ad_id");
        AdsManager.admobAppId = remoteConfig.getString("admob_app_id");
        AdsManager.showAds = remoteConfig.getBoolean("show_ads");
        AdsManager.showNativeAds = remoteConfig.getBoolean("show_native_ads");
        AdsManager.showInterstitialAds = remoteConfig.getBoolean("show_interstitial_ads");
        AdsManager.showBannerAds = remoteConfig.getBoolean("show_banner_ads");
        AdsManager.showRewardAds = remoteConfig.getBoolean("show_reward_ads");
        AdsManager.showAppOpenAds = remoteConfig.getBoolean("show_app_open_ads");
        AdsManager.showAppOpenInterstitial = remoteConfig.getBoolean("show_app_open_interstitial_ads");
        AdsManager.homeInterstitialAds = remoteConfig.getString("home_interstitial_ads");
        AdsManager.languageInterstitialAds = remoteConfig.getString("language_interstitial_ads");
        AdsManager.countryInterstitialAds = remoteConfig.getString("country_interstitial_ads");
        AdsManager.exploreInterstitialAds = remoteConfig.getString("explore_interstitial_ads");
    }
}
