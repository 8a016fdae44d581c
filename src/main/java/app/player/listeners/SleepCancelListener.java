/*
 * Cancels the sleep timer from the gradient player. It resets the timer icon for the current
 * theme, cancels the pending TimeReceiver broadcast and its alarm, clears the stored sleep time,
 * and closes the dialog.
 */
package app.player.listeners;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerGradient;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.TimeReceiver;

import java.util.Objects;

public final class SleepCancelListener implements View.OnClickListener {
    public final Dialog dialog;
    public final FragmentPlayerGradient fragment;

    @Override
    public final void onClick(View view) {
        FragmentPlayerGradient fragment = this.fragment;
        Dialog dialog = this.dialog;
        Objects.requireNonNull(fragment);
        // Dark mode shows timer_w and light mode shows timer_b.
        if (ApplicationUtil.isDarkMode()) {
            fragment.iv_timer.setImageDrawable(fragment.getResources().getDrawable(R.drawable.timer_w));
        } else {
            fragment.iv_timer.setImageDrawable(fragment.getResources().getDrawable(R.drawable.timer_b));
        }
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), TimeReceiver.class);
            // The request code is the sleep ID saved when the timer was set. With the same
            // TimeReceiver intent, this gives a PendingIntent that matches the scheduled alarm, so
            // cancelling it reaches that alarm.
            PendingIntent broadcast = PendingIntent.getBroadcast(fragment.getActivity(), fragment.sharedPref.getSleepID(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) fragment.getActivity().getSystemService(Context.ALARM_SERVICE);
            // Both the PendingIntent and the AlarmManager entry for it are cancelled.
            broadcast.cancel();
            alarmManager.cancel(broadcast);
            // The stored time is cleared with false, 0 and 0 only when an activity exists, but the
            // dialog is closed in either case.
            fragment.sharedPref.setSleepTime(false, 0L, 0);
        }
        dialog.dismiss();
    }

    public SleepCancelListener(FragmentPlayerGradient gradient, Dialog dialog) {
        this.fragment = gradient;
        this.dialog = dialog;
    }
}
