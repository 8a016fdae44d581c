/*
 * Passes any click on its view to the recorder activity's onBackPressed, so the view acts like the
 * system back key.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.RecorderActivity;

public final class RecorderBackListener implements View.OnClickListener {

    public final RecorderActivity activity;

    public RecorderBackListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
