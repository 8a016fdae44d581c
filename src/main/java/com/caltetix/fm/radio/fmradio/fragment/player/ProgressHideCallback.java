/*
 * Picasso callback that hides a loading spinner when an image load ends, successfully or not, so a
 * failed load never leaves it spinning.
 */
package com.caltetix.fm.radio.fmradio.fragment.player;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

public final class ProgressHideCallback implements Callback {
    public final ProgressBar progressBar;

    public ProgressHideCallback(ProgressBar progressBar) {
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
