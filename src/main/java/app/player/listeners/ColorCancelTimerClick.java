/*
 * Cancels the colour player's sleep timer when its dialog button is clicked. It logs an analytics
 * event, resets the timer icon for dark or light mode, cancels the scheduled TimeReceiver alarm,
 * clears the stored sleep state and dismisses the dialog. The alarm is found through the request
 * code that sharedPref kept from when the timer was set.
 */
package app.player.listeners;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerColor;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.TimeReceiver;

public final class ColorCancelTimerClick implements View.OnClickListener {
    public final FragmentPlayerColor fragment;
    public final Dialog dialog;

    public ColorCancelTimerClick(FragmentPlayerColor fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.analyticsUtil.logEvent("NOW_PLAYING_COLOR", "CANCEL_TIMER");
        // The icon goes back to timer_w in dark mode and to timer_b otherwise.
        if (ApplicationUtil.isDarkMode()) {
            fragment.iv_timer.setImageDrawable(fragment.getResources().getDrawable(R.drawable.timer_w));
        } else {
            fragment.iv_timer.setImageDrawable(fragment.getResources().getDrawable(R.drawable.timer_b));
        }
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), TimeReceiver.class);
            // This PendingIntent uses the same TimeReceiver target and the stored sleep ID as its
            // request code, so it matches the one given to AlarmManager and cancel can find it.
            PendingIntent broadcast = PendingIntent.getBroadcast(fragment.getActivity(), fragment.sharedPref.getSleepID(),
                    intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) fragment.getActivity().getSystemService(Context.ALARM_SERVICE);
            // Both the PendingIntent and the alarm are cancelled, so neither can fire later.
            broadcast.cancel();
            alarmManager.cancel(broadcast);
            // The reset runs only when an activity is attached; if the fragment is detached, the
            // stored flag, time and ID stay as they were.
            fragment.sharedPref.setSleepTime(Boolean.FALSE, 0L, 0);
        }
        dialog.dismiss();
    }
}
