package com.caltetix.fm.radio.fmradio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.utils.IsRTL;
import com.caltetix.fm.radio.fmradio.utils.IsScreenshot;
import com.caltetix.fm.radio.fmradio.utils.IsStatusBar;
import com.caltetix.fm.radio.fmradio.utils.IsVPN;
import com.squareup.picasso.Picasso;

import app.listeners.CustomAdsClickListener;
import app.listeners.CustomAdsFinishListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import lk.nemosofts.androidsdk.ProCompatActivity;

/**
 * Shows the image in Callback.custom_ads_img. Taps on the close area and on the image go to their
 * own listeners.
 */
public class CustomAdsActivity extends ProCompatActivity {

    public CircularProgressBar progressBar;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_custom_ads;
    }

    @Override
    public int setDarkMode() {
        // Fixed at 1 whatever the user's theme setting is.
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);

        findViewById(R.id.rl_ads_close).setOnClickListener(new CustomAdsFinishListener(this, 0));

        progressBar = findViewById(R.id.pb_ads);
        ImageView IV_ads = findViewById(R.id.iv_ads);

        IV_ads.setOnClickListener(new CustomAdsClickListener(this, 0));

        // The app's Callback and Picasso's Callback share a name, so both are fully qualified
        // here. The spinner hides on success and on error, so it never keeps spinning after the
        // load ends.
        Picasso.get()
                .load(com.caltetix.fm.radio.fmradio.callback.Callback.custom_ads_img)
                .into(IV_ads, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }
                    @Override
                    public void onError(Exception e) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }
}
