/*
 * Reads and writes the app's settings in the private "setting_app" preferences file. All setters
 * share one editor made in the constructor, and each ends with apply(), which updates memory at
 * once and writes to disk in the background. Account fields are encrypted by Helper before they
 * are stored and decrypted on read, and getUserDetails() rebuilds Callback.itemUser from them. The
 * favourites list is kept as one JSON string through Gson, and the sleep timer as three keys that
 * setSleepTime writes together.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemUser;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SharedPref {
    public Context context;
    public final SharedPreferences.Editor editor;
    public final Helper encryptor;
    public final SharedPreferences prefs;

    public SharedPref(Context context) {
        this.context = context;
        this.encryptor = new Helper(context, true);
        this.prefs = context.getSharedPreferences("setting_app", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    public String getCountry() {
        // The network's ISO code is lower case, e.g. "in", and "IN" is used when it is empty. A
        // saved "user_country" always takes priority over both.
        String networkCountryCode = ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
        if (networkCountryCode.equals("")) {
            networkCountryCode = "IN";
        }
        return this.prefs.getString("user_country", networkCountryCode);
    }

    public void setCountry(String country) {
        this.editor.putString("user_country", country);
        this.editor.apply();
    }

    /**
     * Stores a fixed product id and package name, copies purchase_code and apikey from Callback,
     * and sets first_time_load to false. getProductId() returns "" until this has run.
     */
    public void setInitialDetails() {
        this.editor.putString("product_id", "25475472");
        this.editor.putString("purchase_code", Callback.purchase_code);
        this.editor.putString("apikey", Callback.apikey);
        this.editor.putString("packageName", "com.caltetix.fm.radio.fmradio");
        this.editor.putBoolean("first_time_load", false);
        this.editor.apply();
    }

    public String getProductId() {
        return this.prefs.getString("product_id", "");
    }

    public Boolean getIsSleepTimeOn() {
        return Boolean.valueOf(this.prefs.getBoolean("isTimerOn", false));
    }

    /**
     * isTimerOn, sleepTime and sleepTimeID are always written together, and passing false, 0, 0 is
     * how the timer is cleared.
     */
    public void setSleepTime(Boolean isSleepTimeOn, long time, int from) {
        this.editor.putBoolean("isTimerOn", isSleepTimeOn.booleanValue());
        this.editor.putLong("sleepTime", time);
        this.editor.putInt("sleepTimeID", from);
        this.editor.apply();
    }

    /**
     * Clears the timer once its stored time is at or before the current time in milliseconds. For
     * example, a stored 1000 with the clock at 1500 resets all three keys. With no time stored,
     * the default 0 is always in the past, so the keys are reset as well.
     */
    public void setCheckSleepTime() {
        if (getSleepTime() <= System.currentTimeMillis()) {
            setSleepTime(false, 0L, 0);
        }
    }

    public long getSleepTime() {
        return this.prefs.getLong("sleepTime", 0L);
    }

    public int getSleepID() {
        return this.prefs.getInt("sleepTimeID", 0);
    }

    /**
     * Each value under these keys is decrypted with the same Helper that encrypted it in
     * setLoginDetails.
     */
    public String getPassword() {
        return this.encryptor.decrypt(this.prefs.getString("pass", ""));
    }

    public String getUserImages() {
        return this.encryptor.decrypt(this.prefs.getString("images", ""));
    }

    public String getAuthID() {
        return this.encryptor.decrypt(this.prefs.getString("auth_id", ""));
    }

    public String getLoginType() {
        return this.encryptor.decrypt(this.prefs.getString("loginType", ""));
    }

    public String getEmail() {
        return this.encryptor.decrypt(this.prefs.getString("email", ""));
    }

    public Boolean isRemember() {
        return Boolean.valueOf(this.prefs.getBoolean("rem", false));
    }

    public Boolean getIsAutoLogin() {
        return Boolean.valueOf(this.prefs.getBoolean("autologin", false));
    }

    public void setIsAutoLogin(Boolean status) {
        this.editor.putBoolean("autologin", status.booleanValue());
        this.editor.apply();
    }

    /**
     * Defaults to true, so a fresh install reads true until setIsFirst(false) is stored.
     */
    public Boolean getIsFirst() {
        return Boolean.valueOf(this.prefs.getBoolean("first_open", true));
    }

    public void setIsFirst(Boolean status) {
        this.editor.putBoolean("first_open", status.booleanValue());
        this.editor.apply();
    }

    public void setBlurAmount(int blur) {
        this.editor.putInt("blur_amount", blur);
        this.editor.apply();
    }

    public int getBlurAmount() {
        // Without a saved value the blur amount is 20.
        return this.prefs.getInt("blur_amount", 20);
    }

    public Boolean getSwitch_equalizer() {
        return Boolean.valueOf(this.prefs.getBoolean("equalizer", true));
    }

    public void setSwitch_equalizer(Boolean equalizer) {
        this.editor.putBoolean("equalizer", equalizer.booleanValue());
        this.editor.apply();
    }

    public void setStatusBar(Boolean statusBar) {
        this.editor.putBoolean("status_bar", statusBar.booleanValue());
        this.editor.apply();
    }

    public Boolean isStatusBar() {
        return Boolean.valueOf(this.prefs.getBoolean("status_bar", false));
    }

    public void setToolbarColor(Boolean toolbarColor) {
        this.editor.putBoolean("toolbar_color", toolbarColor.booleanValue());
        this.editor.apply();
    }

    public Boolean isToolbarColor() {
        return Boolean.valueOf(this.prefs.getBoolean("toolbar_color", false));
    }

    public void setGrid(Boolean grid) {
        this.editor.putBoolean("layoutType", grid.booleanValue());
        this.editor.apply();
    }

    public Boolean isGrid() {
        return Boolean.valueOf(this.prefs.getBoolean("layoutType", false));
    }

    public void saveFavList(ArrayList<String> fav_list) {
        Gson gson = new Gson();
        String json = gson.toJson(fav_list);
        this.editor.putString("fav_list", json);
        this.editor.apply();
    }

    /**
     * Gson returns null when nothing has been saved under "fav_list", so callers get null rather
     * than an empty list. FavListType supplies the ArrayList<String> type, which a plain class
     * object can't carry.
     */
    public ArrayList<String> getFavList() {
        Gson gson = new Gson();
        String json = this.prefs.getString("fav_list", null);
        return gson.fromJson(json, new FavListType().getType());
    }

    public void setDarkMode(Boolean darkMode) {
        this.editor.putBoolean("night_mode", darkMode.booleanValue());
        this.editor.apply();
    }

    public Boolean getDarkMode() {
        return Boolean.valueOf(this.prefs.getBoolean("night_mode", false));
    }

    /**
     * rem is stored as a plain boolean, and every string is encrypted. The password is kept as
     * given until setRemember blanks it.
     */
    public void setLoginDetails(ItemUser itemUser, Boolean rem, String pass, String loginType) {
        this.editor.putBoolean("rem", rem.booleanValue());
        this.editor.putString("uid", this.encryptor.encrypt(itemUser.getId()));
        this.editor.putString("name", this.encryptor.encrypt(itemUser.getName()));
        this.editor.putString("mobile", this.encryptor.encrypt(itemUser.getMobile()));
        this.editor.putString("email", this.encryptor.encrypt(itemUser.getEmail()));
        this.editor.putString("gender", this.encryptor.encrypt(itemUser.getGender()));
        this.editor.putString("pass", this.encryptor.encrypt(pass));
        this.editor.putString("loginType", this.encryptor.encrypt(loginType));
        this.editor.putString("auth_id", this.encryptor.encrypt(itemUser.getAuthID()));
        // Spaces in the image URL become %20 before encryption, so "a b.jpg" is stored as
        // "a%20b.jpg".
        this.editor.putString("images", this.encryptor.encrypt(itemUser.getProfileImages().replace(" ", "%20")));
        this.editor.apply();
    }

    /**
     * Updates only the profile keys, so rem, pass and loginType keep their saved values.
     */
    public void setLoginDetailsUpdate(ItemUser item) {
        this.editor.putString("uid", this.encryptor.encrypt(item.getId()));
        this.editor.putString("name", this.encryptor.encrypt(item.getName()));
        this.editor.putString("mobile", this.encryptor.encrypt(item.getMobile()));
        this.editor.putString("email", this.encryptor.encrypt(item.getEmail()));
        this.editor.putString("gender", this.encryptor.encrypt(item.getGender()));
        this.editor.putString("auth_id", this.encryptor.encrypt(item.getAuthID()));
        this.editor.putString("images", this.encryptor.encrypt(item.getProfileImages().replace(" ", "%20")));
        this.editor.apply();
    }

    /**
     * The saved password is cleared whether rem is true or false.
     */
    public void setRemember(Boolean rem) {
        this.editor.putBoolean("rem", rem.booleanValue());
        this.editor.putString("pass", "");
        this.editor.apply();
    }

    public String getColor() {
        return this.prefs.getString("my_color", "#545D6E");
    }

    public void setColor(String clr) {
        this.editor.putString("my_color", clr);
        this.editor.apply();
    }

    public int getModeTheme() {
        return this.prefs.getInt("my_theme", 0);
    }

    public void setModeTheme(int theme) {
        this.editor.putInt("my_theme", theme);
        this.editor.apply();
    }

    /**
     * Passes the values to ItemUser in the order uid, name, email, mobile, gender, auth_id,
     * loginType, images, which differs from the order setLoginDetails writes them.
     */
    public void getUserDetails() {
        Callback.itemUser = new ItemUser(this.encryptor.decrypt(this.prefs.getString("uid", "")), this.encryptor.decrypt(this.prefs.getString("name", "")), this.encryptor.decrypt(this.prefs.getString("email", "")), this.encryptor.decrypt(this.prefs.getString("mobile", "")), this.encryptor.decrypt(this.prefs.getString("gender", "")), this.encryptor.decrypt(this.prefs.getString("auth_id", "")), this.encryptor.decrypt(this.prefs.getString("loginType", "")), this.encryptor.decrypt(this.prefs.getString("images", "")));
    }
}
