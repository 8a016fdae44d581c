/*
 * Holds the app's process-wide shared state as public static fields: server base addresses and
 * request method names, JSON key names for reading responses, the current play and recording
 * queues, player and stream handles, theme and layout settings, the signed-in user, app details
 * and ad settings. There are no methods; other classes read and assign these fields directly, so a
 * value written by one screen is seen by every other screen until the process ends. Static fields
 * are not part of Java serialization, so serializing an instance carries none of this state.
 */
package com.caltetix.fm.radio.fmradio.callback;

import android.annotation.SuppressLint;
import android.content.Context;

import com.caltetix.fm.radio.fmradio.item.ItemBanner;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.item.ItemRecorder;
import com.caltetix.fm.radio.fmradio.item.ItemUser;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Used only as a namespace of static members; an instance has no state of its own.
 */
public class Callback implements Serializable {

    private static final long serialVersionUID = 1L;
    @SuppressLint("StaticFieldLeak")
    public static String API_BASE_URL = "https://radio-api.example/";
    /**
     * Computed once when the class is initialized, so assigning a new API_BASE_URL later leaves
     * API_URL unchanged.
     */
    public static String API_URL = API_BASE_URL + "api.php";
    public static String ELASTIC_API_URL = "https://es.radioworks.example/";
    @SuppressLint("StaticFieldLeak")
    public static String ONLINE_API_URL = "https://de1.api.radio-browser.info/json/";
    /**
     * Identifier strings namespaced under the app package so they cannot clash with identifiers
     * from other apps.
     */
    public static final String PLAY_STATE_CHANGED = "com.caltetix.fm.radio.fmradio.playstatechanged";
    public static final String META_CHANGED = "com.caltetix.fm.radio.fmradio.metachanged";
    public static final String QUEUE_CHANGED = "com.caltetix.fm.radio.fmradio.queuechanged";
    public static final String APP_WIDGET_UPDATE = "com.caltetix.fm.radio.fmradio.appwidgetupdate";
    public static final String EXTRA_APP_WIDGET_NAME = "com.caltetix.fm.radio.fmradioapp_widget_name";
    public static final String MUSIC_PACKAGE_NAME = "com.caltetix.fm.radio.fmradio";
    public static final String LOGIN_TYPE_NORMAL = "normal";
    public static final String LOGIN_TYPE_GOOGLE = "google";
    public static final String TRANSACTION_URL = "transaction";
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    public static String locale = "US";
    /**
     * Queue of stations for playback; playPos indexes into it, so playPos only points at an item
     * once this list is non-empty and must stay below its size.
     */
    public static ArrayList<ItemRadio> arrayList_play = new ArrayList<>();
    public static int playPos = 0;
    public static String songName = "";
    /**
     * Boxed Boolean: the initial value keeps it non-null, but assigning null would make any
     * unboxing read such as if (isPlayed) throw NullPointerException. The same holds for every
     * Boolean field here.
     */
    public static Boolean isPlayed = false;
    public static Boolean isTogglePlay = false;
    /**
     * Null until a player is created and assigned; readers must check for null.
     */
    public static SimpleExoPlayer exoPlayer;
    public static Boolean isNewAdded = true;
    public static String addedFrom = "";
    public static boolean isStatusBar = false;
    public static Boolean isDarkMode = false;
    public static int modeTheme = 0;
    /**
     * Colour kept as a "#RRGGBB" text string, the form Color.parseColor accepts.
     */
    public static String themeColor = "#545D6E";
    public static Boolean isToolBarColor = false;
    public static Boolean isGridView = false;
    public static int nowPlayingScreen = 1;
    public static int blur_amount = 10;

    /**
     * Recording queue with its own index, separate from arrayList_play and playPos, so the two
     * queues can change without affecting each other.
     */
    public static ArrayList<ItemRecorder> arrayList_play_rc = new ArrayList<>();
    public static int playPos_rc = 0;

    @SuppressLint("StaticFieldLeak")
    public static InputStream inputStream;

    @SuppressLint("StaticFieldLeak")
    public static FileOutputStream fileOutputStream;

    public static boolean isRecording = false;

    /**
     * Request method names passed to Helper.callAPI to choose the server action, for example
     * FragmentCategory passes METHOD_CAT with a page number.
     */
    public static final String METHOD_CAT = "cat_list";
    public static final String METHOD_CAT_ID = "cat_id_list";
    public static final String METHOD_GENRE = "genres_list";
    public static final String METHOD_GENRE_ID = "genre_id_list";
    public static final String METHOD_SUGGESTION = "post_suggest";
    public static final String METHOD_REPORT = "post_report";
    public static final String METHOD_PLAN = "subscription_list";
    public static final String METHOD_HOME = "home";
    public static final String METHOD_REGISTER = "user_register";
    public static final String METHOD_LOGIN = "user_login";
    public static final String METHOD_FORGOT_PASSWORD = "forgot_pass";
    public static final String METHOD_APP_DETAILS = "app_details";
    public static final String METHOD_LATEST = "latest_radio";
    public static final String METHOD_MOST = "most_radio";
    public static final String METHOD_SEARCH = "get_search";
    public static final String METHOD_LAN = "lan_list";
    public static final String METHOD_LAN_ID = "lan_id_list";
    public static final String METHOD_POST_BY_BANNER = "banner_id";
    public static final String METHOD_PROFILE = "user_profile";
    public static final String METHOD_FAV = "favourite_post";
    public static final String METHOD_POST_BY_FAV = "get_favourite";
    public static final String METHOD_RATINGS = "post_rating";
    public static final String METHOD_GET_RATINGS = "get_rating";
    public static final String METHOD_EDIT_PROFILE = "edit_profile";
    public static final String METHOD_USER_IMAGES_UPDATE = "user_images_update";
    public static final String METHOD_NOTIFICATION = "get_notification";
    public static final String METHOD_REMOVE_NOTIFICATION = "remove_notification";
    public static final String METHOD_ACCOUNT_DELETE = "account_delete";
    public static final String METHOD_RADIO_ID = "radio_id";

    /**
     * Key names for reading JSON responses. Several share the same text, such as TAG_CAT_ID,
     * TAG_RADIO_ID and TAG_NOT_ID, which are all "id", so they differ only by the JSON object they
     * are read from.
     */
    public static final String TAG_ROOT = "VOX_RADIO_APP";
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_MSG = "MSG";

    public static final String TAG_CAT_NAME = "title";
    public static final String TAG_CAT_ID = "id";
    public static final String TAG_CAT_IMAGE = "image";
    public static final String TAG_CAT_IMAGE_THUMB = "image_thumb";
    public static final String TAG_CAT_TOTAL_POST = "total_post";

    public static final String TAG_RADIO_ID = "id";
    public static final String TAG_RADIO_TITLE = "radio_title";
    public static final String TAG_RADIO_URL = "radio_url";
    public static final String TAG_RADIO_IMAGE = "image";
    public static final String TAG_RADIO_IMAGE_THUMB = "image_thumb";
    public static final String TAG_RADIO_CAT_NAME = "category_name";
    public static final String TAG_RADIO_CAT_ID = "cat_id";
    public static final String TAG_RADIO_TOTAL_RATE = "totalRate";
    public static final String TAG_RADIO_AVG_RATE = "averageRating";
    public static final String TAG_RADIO_VIEWS = "total_views";

    public static final String TAG_BAN_ID = "bid";
    public static final String TAG_BAN_NAME = "banner_title";
    public static final String TAG_BAN_IMAGE = "banner_image";
    public static final String TAG_BAN_INFO = "banner_info";

    public static final String TAG_NOT_ID = "id";
    public static final String TAG_NOT_TITLE = "notification_title";
    public static final String TAG_NOT_MSG = "notification_msg";
    public static final String TAG_NOT_ON = "notification_on";
    public static final String TAG_IS_FAV = "isFavourite";
    public static final String TAG_IS_PREM = "isPremium";
    public static final String TAG_AUTH_ID = "auth_id";
    public static final String TAG_RATE_AVG = "rate_avg";
    public static final String TAG_RATE_TOTAL = "total_rate";
    public static final String TAG_RATE_MSG = "message";

    public static final String TAG_USER_ID = "user_id";
    public static final String TAG_USER_NAME = "user_name";
    public static final String TAG_USER_EMAIL = "user_email";
    public static final String TAG_USER_PHONE = "user_phone";
    public static final String TAG_USER_GENDER = "user_gender";
    public static final String TAG_USER_IMAGE = "profile_img";

    /**
     * Home screen lists; they start empty and are filled and replaced at run time.
     */
    public static ArrayList<ItemRadio> arrayList_latest = new ArrayList<>();
    public static ArrayList<ItemRadio> arrayList_most = new ArrayList<>();
    public static ArrayList<ItemRadio> arrayList_trending = new ArrayList<>();
    public static ArrayList<ItemBanner> arrayList_banner = new ArrayList<>();
    /**
     * True once the home lists above hold the current locale's data.
     */
    public static Boolean status_home = false;

    public static Boolean isLogged = false;
    /**
     * Starts as a user with every text field empty and the normal login type, which stands for no
     * signed-in user until it is replaced.
     */
    public static ItemUser itemUser = new ItemUser("", "", "", "", "", LOGIN_TYPE_NORMAL, "", "");
    public static Boolean isProfileUpdate = false;

    public static String app_email = "contact@radioworks.example";
    public static String app_author = "RadioWorks";
    public static String app_contact = "contact@radioworks.example";
    public static String app_website = "https://www.radioworks.example";
    public static String app_description = "Online Radio";
    public static String app_developed_by = "RadioWorks";
    public static String purchase_code = "YOUR_PURCHASE_CODE";
    public static String product_id = "YOUR_PRODUCT_ID";
    public static String apikey = "YOUR_API_KEY";

    /**
     * Ad settings. Being static and non-final, any value assigned at run time replaces these
     * defaults for the rest of the process.
     */
    public static Boolean isBannerAd = true;
    public static Boolean isInterAd = true;
    public static Boolean isNativeAd = false;

    public static Boolean showAds = true;
    public static String bannerAdType = "admob";
    public static String interstitialAdType = "admob";
    public static String nativeAdType = "admob";
    public static String banner_size = "banner_size";
    /**
     * Counters that start at 0; no bounds or resets are applied to them in this class.
     */
    public static int adCount = 0;
    public static int interstitialAdShow = 5;
    public static int nativeAdShow = 6;
    public static String bannerAdID = "YOUR_BANNER_AD_ID";
    public static String interstitialAdID = "YOUR_INTERSTITIAL_AD_ID";
    public static String nativeAdID = "YOUR_NATIVE_AD_ID";
    public static String appOpenAdId = "YOUR_APP_OPEN_AD_ID";
    public static String rewardAdId = "YOUR_REWARD_AD_ID";
    public static Boolean isAdsLimits = true;
    public static int adCountClick = 15;

    public static int customAdShow = 8;
    public static int customAdCount = 0;
    public static Boolean isCustomAds = false;
    public static String custom_ads_img = "";
    public static String custom_ads_link = "";
    public static int custom_ads_clicks = 12;

    /**
     * Feature flags, all false by default, so each feature stays off until something sets its flag
     * to true.
     */
    public static Boolean isAppOpen = false;
    public static Boolean isRTL = false;
    public static Boolean isVPN = false;
    public static Boolean isAPK = false;
    public static Boolean isMaintenance = false;
    public static Boolean isScreenshot = false;
    public static Boolean isLogin = false;
    public static Boolean isGoogleLogin = false;
    public static Boolean isAppUpdate = false;
    public static int app_new_version = 1;
    public static String app_update_desc = "";
    public static String app_redirect_url = "";

    public static Boolean isPurchases = false;
}
