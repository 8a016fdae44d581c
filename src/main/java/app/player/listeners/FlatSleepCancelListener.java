/*
 * Cancels a running sleep timer from the flat player's dialog. It resets the timer icon to match
 * the current theme, then rebuilds the TimeReceiver PendingIntent using the alarm id saved when
 * the timer was set. It cancels both that PendingIntent and its alarm, clears the saved sleep
 * state, and closes the dialog.
 */
package app.player.listeners;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerFlat;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.TimeReceiver;

import java.util.Objects;

public final class FlatSleepCancelListener implements View.OnClickListener {
  public final FragmentPlayerFlat fragment;
  public final Dialog options;

  public FlatSleepCancelListener(FragmentPlayerFlat fragment, Dialog options) {
    this.fragment = fragment;
    this.options = options;
  }

  @Override
  public void onClick(View v) {
    FragmentPlayerFlat fragment = this.fragment;
    Dialog options = this.options;
    Objects.requireNonNull(fragment);
    // The icon follows dark mode: timer_w in dark mode, timer_b otherwise.
    if (ApplicationUtil.isDarkMode()) {
      fragment.iv_timer.setImageDrawable(fragment.getResources().getDrawable(
          R.drawable.timer_w));
    } else {
      fragment.iv_timer.setImageDrawable(fragment.getResources().getDrawable(
          R.drawable.timer_b));
    }

    if (fragment.getActivity() != null) {
      Intent intent = new Intent(fragment.getActivity(), TimeReceiver.class);
      PendingIntent pendingIntent;
      // This uses the same receiver intent and the same saved request code as the scheduling
      // listener, so the PendingIntent matches the one the alarm holds.
      pendingIntent = PendingIntent.getBroadcast(fragment.getActivity(),
          fragment.sharedPref.getSleepID(), intent, PendingIntent.FLAG_ONE_SHOT |
          PendingIntent.FLAG_IMMUTABLE);

      AlarmManager alarmManager = (AlarmManager) fragment.getActivity().getSystemService
          (Context.ALARM_SERVICE);
      pendingIntent.cancel();
      alarmManager.cancel(pendingIntent);
      // Clears the flag, time and id that were stored when the timer was set.
      fragment.sharedPref.setSleepTime(false, 0, 0);
    }

    // The dialog closes even when the fragment is detached and nothing was cancelled.
    options.dismiss();
  }
}
