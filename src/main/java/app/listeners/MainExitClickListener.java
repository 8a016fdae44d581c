/*
 * Closes the app from the exit dialog: it raises AppOpenAdManager's shared static flag, dismisses
 * MainActivity's exit dialog, then finishes this activity and those below it in the task that
 * share its affinity.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.MainActivity;
import com.caltetix.fm.radio.fmradio.utils.AppOpenAdManager;

public final class MainExitClickListener implements View.OnClickListener{
    public final MainActivity activity;

    public MainExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppOpenAdManager.isInterstitialAdDisplaying = true;
        activity.exitDialog.dismiss();
        activity.finishAffinity();
    }
}
