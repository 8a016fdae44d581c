/*
 * Makes a tap behave like the system back button in ReportActivity by calling onBackPressed.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.ReportActivity;

public final class ReportBackClickListener implements View.OnClickListener {
    public final ReportActivity activity;

    public ReportBackClickListener(ReportActivity reportActivity) {
        this.activity = reportActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
