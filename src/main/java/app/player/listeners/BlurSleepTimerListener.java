/*
 * Starts a sleep timer from the hour and minute pickers in the blurred player's dialog. It turns
 * the chosen duration into an absolute wall-clock time and saves that time with a random alarm id
 * in the fragment's shared preferences. It then schedules an exact broadcast to TimeReceiver for
 * that moment, refreshes the countdown on screen, and closes the dialog.
 */
package app.player.listeners;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerBlur;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.TimeReceiver;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Objects;
import java.util.Random;

public final class BlurSleepTimerListener implements View.OnClickListener {
    public final FragmentPlayerBlur fragment;
    public final NumberPicker hours;
    public final NumberPicker mins;
    public final Dialog options;

    public BlurSleepTimerListener(FragmentPlayerBlur fragment, NumberPicker hours, NumberPicker mins, Dialog options) {
        this.fragment = fragment;
        this.hours = hours;
        this.mins = mins;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        FragmentPlayerBlur fragment = this.fragment;
        NumberPicker hours = this.hours;
        NumberPicker mins = this.mins;
        Dialog options = this.options;
        Objects.requireNonNull(fragment);
        // The picker values are joined as hours:minutes, for example 1 and 30 give "1:30".
        // ApplicationUtil converts this into an offset that is added to the current time.
        String time = String.valueOf(hours.getValue()) + ":" + String.valueOf(mins.getValue());
        long futureMillis = ApplicationUtil.convert_long(time);
        final long futureTime = System.currentTimeMillis() + futureMillis;
        Random randomGenerator = new Random();

        // The id falls in 0..99 and is also the PendingIntent request code. It is saved so the
        // cancel listener can rebuild a matching PendingIntent.
        int ALARM_ID = randomGenerator.nextInt(100);
        fragment.sharedPref.setSleepTime(true, futureTime, ALARM_ID);

        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), TimeReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(fragment.getActivity(), ALARM_ID, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) fragment.getActivity().getSystemService(Context.ALARM_SERVICE);

            // RTC_WAKEUP fires at the absolute time and wakes the device if it is asleep.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, futureTime, pendingIntent);
            fragment.updateTimer(futureTime);
        }
        // The dialog closes whether or not an alarm could be scheduled.
        options.dismiss();
    }
}
