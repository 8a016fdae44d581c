package com.caltetix.fm.radio.fmradio.fragment.player;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

/**
 * Hides the loading indicator once the image request finishes, successfully or not.
 */
public final class FragmentPlayerNormal$PlayerPagerAdapter$ProgressHidingCallback implements Callback {

    public final ProgressBar progressBar;

    public FragmentPlayerNormal$PlayerPagerAdapter$ProgressHidingCallback(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Hidden on error too, so a failed load never leaves the indicator spinning.
     */
    @Override
    public final void onError(Exception e) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }
}
