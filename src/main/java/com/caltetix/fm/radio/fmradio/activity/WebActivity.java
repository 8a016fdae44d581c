/*
 * Shows a page in an in-app WebView, taking the address and the toolbar title from the starting
 * intent. The page loads with JavaScript on, and LinkWebViewClient keeps every followed link
 * inside the same view. ProgressChromeClient drives the progress bar, and Back steps through the
 * page history before leaving the activity.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.IsRTL;
import com.caltetix.fm.radio.fmradio.utils.IsScreenshot;
import com.caltetix.fm.radio.fmradio.utils.IsStatusBar;
import com.caltetix.fm.radio.fmradio.utils.IsToolBarColor;
import com.caltetix.fm.radio.fmradio.utils.IsVPN;

import app.listeners.NotificationWebClickListener;

import lk.nemosofts.androidsdk.ProCompatActivity;

public class WebActivity extends ProCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public String url = "";
    public String pageTitle = "";
    public WebView webView;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_web;
    }

    @Override
    public int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @Override
    public void onBackPressed() {
        // Back pops WebView history first; the activity closes only when there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // getStringExtra returns null for a missing key, so a missing extra replaces the
            // empty-string default with null.
            url = getIntent().getStringExtra("web_url");
            pageTitle = getIntent().getStringExtra("page_title");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(pageTitle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new NotificationWebClickListener(this, 1));
        }
        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsToolBarColor.ifSupported(this, toolbar, getWindow(), getSupportActionBar(), "");

        ProgressBar progressBar = findViewById(R.id.pb_web);
        webView = findViewById(R.id.web);

        // Both clients are set before loadUrl, so the first load already updates the bar and keeps
        // its links in this view.
        webView.setWebViewClient(new LinkWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient(progressBar));
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(url);
    }

    public static final class LinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
