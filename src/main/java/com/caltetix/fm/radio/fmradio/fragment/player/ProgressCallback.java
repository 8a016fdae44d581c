/*
 * Hides a page's loading spinner once Picasso finishes an image load, whether it succeeded or
 * failed.
 */
package com.caltetix.fm.radio.fmradio.fragment.player;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

public final class ProgressCallback implements Callback {
    private final ProgressBar progressBar;

    public ProgressCallback(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        // An error also hides the spinner, so it does not keep spinning.
        progressBar.setVisibility(View.GONE);
    }
}
