/*
 * Cancels the sleep timer from the fit-style player. It resets the timer icon to the theme's idle
 * image and rebuilds the PendingIntent that the set listener scheduled. It then cancels that
 * PendingIntent and its alarm, clears the saved sleep time, and closes the dialog.
 */
package app.player.listeners;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerFit;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.TimeReceiver;

public final class FitSleepTimerCancelListener implements View.OnClickListener{
    public final FragmentPlayerFit fragment;
    public final Dialog dialog;

    public FitSleepTimerCancelListener(FragmentPlayerFit fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        FragmentPlayerFit fragment = this.fragment;
        Dialog dialog = this.dialog;
        // The icon variant follows dark or light mode so it stays visible on the current
        // background.
        if (ApplicationUtil.isDarkMode()){
            fragment.iv_timer.setImageDrawable(fragment.getResources().getDrawable(R.drawable.timer_w));
        } else {
            fragment.iv_timer.setImageDrawable(fragment.getResources().getDrawable(R.drawable.timer_b));
        }
        if (fragment.getActivity() != null) {
            Intent alarmIntent = new Intent(fragment.getActivity(), TimeReceiver.class);
            // The target, flags and stored sleep ID as request code match those used when the
            // alarm was set, so this resolves to the same PendingIntent. A different request code
            // would match nothing.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(fragment.getActivity(), fragment.sharedPref.getSleepID(), alarmIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) fragment.getActivity().getSystemService(Context.ALARM_SERVICE);
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
            // The saved flag, time and ID are cleared only when the activity is available, since
            // this call sits inside the activity check.
            fragment.sharedPref.setSleepTime(Boolean.FALSE, 0, 0);
        }
        // This runs even when the fragment is detached, so the dialog always closes.
        dialog.dismiss();
    }
}
