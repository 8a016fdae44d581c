/*
 * Mirrors a WebView's load progress onto a ProgressBar, hiding the bar once progress reaches 100
 * and showing it for any lower value; title events go straight to the default handler.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class ProgressChromeClient extends WebChromeClient {

    public final ProgressBar progressBar;

    public ProgressChromeClient(ProgressBar progressBar) {
        super();
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // Only exactly 100 hides the bar, so a later load that reports a lower value brings it
        // back.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
