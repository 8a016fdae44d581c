/*
 * Cancels the normal player's sleep timer. It resets the timer icon for dark or light mode,
 * cancels the TimeReceiver alarm found through the sleep ID stored in sharedPref, clears the
 * stored sleep state and closes the dialog.
 */
package app.player.listeners;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerNormal;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.TimeReceiver;

public final class NormalCancelTimerClick implements View.OnClickListener {
    public final FragmentPlayerNormal fragment;
    public final Dialog dialog;

    public NormalCancelTimerClick(FragmentPlayerNormal fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ApplicationUtil.isDarkMode()) {
            fragment.iv_timer.setImageDrawable(fragment.getResources().getDrawable(R.drawable.timer_w));
        } else {
            fragment.iv_timer.setImageDrawable(fragment.getResources().getDrawable(R.drawable.timer_b));
        }
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), TimeReceiver.class);
            // The same target and the stored request code as when the alarm was set make this
            // PendingIntent match the scheduled one.
            PendingIntent broadcast = PendingIntent.getBroadcast(fragment.getActivity(), fragment.sharedPref.getSleepID(),
                    intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) fragment.getActivity().getSystemService(Context.ALARM_SERVICE);
            // Cancelling both the PendingIntent and the alarm keeps either from firing later.
            broadcast.cancel();
            alarmManager.cancel(broadcast);
        }
        // This runs outside the activity check, so the stored sleep state is cleared even when the
        // fragment is detached.
        fragment.sharedPref.setSleepTime(Boolean.FALSE, 0L, 0);
        dialog.dismiss();
    }
}
