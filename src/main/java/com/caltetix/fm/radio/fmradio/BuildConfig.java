package com.caltetix.fm.radio.fmradio;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.caltetix.fm.radio.fmradio";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String ENC_KEY = "YOUR_ENC_KEY";
  public static final String BASE_URL = "https://radio-backend.example/";
  public static final String ONLINE_API_URL = "https://de1.api.radio-browser.info/json/";
  public static final int VERSION_CODE = 36;
  public static final String VERSION_NAME = "1.0.36";
}
