package com.caltetix.fm.radio.fmradio.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.caltetix.fm.radio.fmradio.BuildConfig;
import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.IsRTL;
import com.caltetix.fm.radio.fmradio.utils.IsScreenshot;
import com.caltetix.fm.radio.fmradio.utils.IsStatusBar;
import com.caltetix.fm.radio.fmradio.utils.IsToolBarColor;
import com.caltetix.fm.radio.fmradio.utils.IsVPN;

import app.listeners.AboutSettingsDialogClickListener;
import app.listeners.AboutLatestDialogClickListener;
import app.listeners.MenuClickListener;

import lk.nemosofts.androidsdk.ProCompatActivity;

/**
 * Shows the author and contact details held in Callback, plus the build version name.
 */
public class AboutActivity extends ProCompatActivity {

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_about;
    }

    @Override
    public int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar_ab);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Attached only when an action bar exists after setSupportActionBar.
            toolbar.setNavigationOnClickListener(new AboutSettingsDialogClickListener(this, 0));
        }

        // These run after setSupportActionBar, because IsToolBarColor is handed
        // getSupportActionBar().
        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsToolBarColor.ifSupported(this,toolbar,getWindow(),getSupportActionBar(),"");

        TextView TV_company = findViewById(R.id.company);
        TextView TV_email = findViewById(R.id.email);
        TextView TV_website = findViewById(R.id.website);
        TextView TV_contact = findViewById(R.id.contact);
        TextView TV_app_des = findViewById(R.id.tv_app_des);

        // The values are read once at creation, so later changes to Callback don't refresh this
        // screen. A null value shows as empty text.
        TV_company.setText(Callback.app_author);
        TV_email.setText(Callback.app_email);
        TV_website.setText(Callback.app_website);
        TV_contact.setText(Callback.app_contact);
        TV_app_des.setText(Callback.app_description);

        findViewById(R.id.ll_share).setOnClickListener(new MenuClickListener(this, 0));

        findViewById(R.id.ll_rate).setOnClickListener(new AboutLatestDialogClickListener(this, 0));

        TextView TV_version = findViewById(R.id.version);
        // Comes from BuildConfig, so it always matches the installed build.
        TV_version.setText(BuildConfig.VERSION_NAME);
    }
}
