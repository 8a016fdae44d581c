/*
 * Sets a sleep timer from the flat player's hour and minute pickers. The picked duration becomes
 * an absolute time, which is saved in shared preferences with a random alarm id. An exact wake-up
 * broadcast to TimeReceiver is scheduled for that time and the fragment's countdown display is
 * updated. The dialog is closed at the end.
 */
package app.player.listeners;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerFlat;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.TimeReceiver;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Objects;
import java.util.Random;

public final class FlatSleepTimerListener implements View.OnClickListener {
  public final FragmentPlayerFlat fragment;
  public final NumberPicker hours;
  public final NumberPicker mins;
  public final Dialog options;

  public FlatSleepTimerListener(FragmentPlayerFlat fragment, NumberPicker hours,
      NumberPicker mins, Dialog options) {
    this.fragment = fragment;
    this.hours = hours;
    this.mins = mins;
    this.options = options;
  }

  @Override
  public void onClick(View v) {
    FragmentPlayerFlat fragment = this.fragment;
    NumberPicker hours = this.hours;
    NumberPicker mins = this.mins;
    Dialog options = this.options;
    Objects.requireNonNull(fragment);
    // For example, hours 2 and minutes 5 give "2:05"? No: they give "2:5", since String.valueOf
    // does not pad. ApplicationUtil turns this text into an offset from the current time.
    String time = String.valueOf(hours.getValue()) + ":" + String.valueOf(mins.getValue());
    long futureMillis = ApplicationUtil.convert_long(time);
    final long futureTime = System.currentTimeMillis() + futureMillis;
    Random randomGenerator = new Random();

    // The id lies in 0..99 and serves as the PendingIntent request code. It is saved so
    // FlatSleepCancelListener can rebuild the same PendingIntent later.
    int ALARM_ID = randomGenerator.nextInt(100);
    fragment.sharedPref.setSleepTime(true, futureTime, ALARM_ID);

    if (fragment.getActivity() != null) {
      Intent intent = new Intent(fragment.getActivity(), TimeReceiver.class);
      PendingIntent pendingIntent = PendingIntent.getBroadcast(fragment.getActivity(),
          ALARM_ID, intent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
      AlarmManager
          alarmManager =
          (AlarmManager) fragment.getActivity().getSystemService(Context.ALARM_SERVICE);

      // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is due.
      alarmManager.setExact(AlarmManager.RTC_WAKEUP, futureTime, pendingIntent);
      fragment.updateTimer(futureTime);
    }

    // The dialog is dismissed even when there was no activity to schedule the alarm with.
    options.dismiss();
  }
}
