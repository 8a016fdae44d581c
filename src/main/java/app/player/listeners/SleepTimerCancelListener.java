/*
 * Cancels the blurred player's sleep timer. It first sets the timer icon for the current theme.
 * With an attached activity, it rebuilds the TimeReceiver PendingIntent from the saved alarm id,
 * cancels that PendingIntent and its alarm, and resets the saved sleep state to off. The dialog is
 * dismissed in every case.
 */
package app.player.listeners;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerBlur;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.TimeReceiver;

import java.util.Objects;

public final class SleepTimerCancelListener implements View.OnClickListener {
    public final FragmentPlayerBlur fragment;
    public final Dialog options;

    public SleepTimerCancelListener(FragmentPlayerBlur fragment, Dialog options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        FragmentPlayerBlur fragment = this.fragment;
        Dialog options = this.options;
        Objects.requireNonNull(fragment);
        // Dark mode picks timer_w and light mode picks timer_b.
        if (ApplicationUtil.isDarkMode()) {
            fragment.iv_timer.setImageDrawable(fragment.getResources().getDrawable(R.drawable.timer_w));
        } else {
            fragment.iv_timer.setImageDrawable(fragment.getResources().getDrawable(R.drawable.timer_b));
        }

        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), TimeReceiver.class);
            // The saved id and the same TimeReceiver intent reproduce the PendingIntent that the
            // timer listener scheduled, so the cancels below target that alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(fragment.getActivity(),
                    fragment.sharedPref.getSleepID(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager = (AlarmManager) fragment.getActivity().getSystemService(Context.ALARM_SERVICE);
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
            // Writes the off state with a time and id of zero, replacing the values saved when the
            // timer started.
            fragment.sharedPref.setSleepTime(false, 0, 0);
        }
        options.dismiss();
    }
}
