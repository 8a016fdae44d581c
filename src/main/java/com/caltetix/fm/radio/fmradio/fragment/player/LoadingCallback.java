/*
 * Hides the given ProgressBar when Picasso finishes loading an image, on success and on error
 * alike, so the spinner does not stay visible after a load ends.
 */
package com.caltetix.fm.radio.fmradio.fragment.player;

import android.widget.ProgressBar;

public final class LoadingCallback implements com.squareup.picasso.Callback {
    public final ProgressBar progressBar;

    public LoadingCallback(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override // com.squareup.picasso.Callback
    public final void onError(Exception exception) {
        this.progressBar.setVisibility(ProgressBar.GONE);
    }

    @Override // com.squareup.picasso.Callback
    public final void onSuccess() {
        this.progressBar.setVisibility(ProgressBar.GONE);
    }
}
