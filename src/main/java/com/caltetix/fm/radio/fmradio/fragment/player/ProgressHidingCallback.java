/*
 * Picasso callback that hides a page's loading spinner once its image request ends, on success and
 * on error alike, so a failed load never leaves it spinning.
 */
package com.caltetix.fm.radio.fmradio.fragment.player;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

public final class ProgressHidingCallback implements Callback {
    private final ProgressBar progressBar;

    public ProgressHidingCallback(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        progressBar.setVisibility(View.GONE);
    }
}
