package com.caltetix.fm.radio.fmradio.fragment.player;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

// Hides the loading ProgressBar once Picasso finishes, whether the image loaded or failed
public final class LoadingHideCallback implements Callback {

    public final ProgressBar progressBar;

    public LoadingHideCallback(ProgressBar progressBar) {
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
