/*
 * Cancels a pending sleep timer from the color-flow player's timer dialog. It rebuilds a
 * PendingIntent matching the one that was scheduled, using the request code kept in sharedPref,
 * and cancels it with AlarmManager. It then clears the stored sleep state and resets the timer
 * icon.
 */
package app.player.listeners;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerColorFlow;
import com.caltetix.fm.radio.fmradio.utils.TimeReceiver;

public final class CancelSleepTimerClickListener implements View.OnClickListener {

    public final FragmentPlayerColorFlow fragment;
    public final Dialog dialog;

    public CancelSleepTimerClickListener(FragmentPlayerColorFlow fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        FragmentPlayerColorFlow owner = this.fragment;
        Dialog dialog = this.dialog;

        if (owner.getActivity() != null) {
            Intent intent = new Intent(owner.getActivity(), TimeReceiver.class);
            // Matching needs the same target class, request code and flags that were used when the
            // alarm was set, which is why the stored sleep ID is read back here.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(owner.getActivity(), owner.sharedPref.getSleepID(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarm = (AlarmManager) owner.getActivity().getSystemService(Context.ALARM_SERVICE);
            pendingIntent.cancel();
            alarm.cancel(pendingIntent);
            owner.sharedPref.setSleepTime(false, 0, 0);
        }
        // Dismissal and the icon reset run even when the fragment has no activity; in that case
        // the alarm and stored state are left untouched.
        dialog.dismiss();
        owner.iv_timer.setImageDrawable(owner.getResources().getDrawable(R.drawable.timer_w));
    }
}
