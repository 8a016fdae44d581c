package com.caltetix.fm.radio.fmradio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The start-up screen the widgets open: it hands on to the main screen. MainActivity is named by
 * class name, as it waits outside the build for its own screens.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent().setClassName(this, getPackageName() + ".activity.MainActivity"));
        finish();
    }
}
