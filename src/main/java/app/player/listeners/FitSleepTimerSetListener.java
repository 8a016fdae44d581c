/*
 * Schedules the sleep timer for the fit-style player from an hour picker and a minute picker. It
 * turns the picked duration into an absolute wall-clock time and saves that time with a random
 * request code in shared preferences. It then sets an exact alarm that fires TimeReceiver, updates
 * the fragment's countdown, and closes the dialog. The saved code is what the cancel listener
 * reads back to find the same alarm.
 */
package app.player.listeners;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerFit;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.TimeReceiver;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Random;

public final class FitSleepTimerSetListener implements View.OnClickListener{
    public final FragmentPlayerFit fragment;
    public final NumberPicker hourPicker, minutePicker;
    public final Dialog dialog;

    public FitSleepTimerSetListener(FragmentPlayerFit fragment, NumberPicker hourPicker, NumberPicker minutePicker, Dialog dialog) {
        this.fragment = fragment;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        FragmentPlayerFit fragment = this.fragment;
        NumberPicker hourPicker = this.hourPicker;
        NumberPicker minutePicker = this.minutePicker;
        Dialog dialog = this.dialog;
        // The picker values are joined without padding, so 1 hour 5 minutes becomes "1:5". The
        // converted value is then added to the current time in milliseconds.
        long convert_long = ApplicationUtil.convert_long(hourPicker.getValue() + ":" + minutePicker.getValue());
        long currentTimeMillis = System.currentTimeMillis() + convert_long;
        // The request code falls in 0..99 and is stored so the alarm can later be matched and
        // cancelled.
        int nextInt = new Random().nextInt(100);
        // This is written before the activity check, so it is saved even when the fragment is
        // detached and no alarm is scheduled.
        fragment.sharedPref.setSleepTime(Boolean.TRUE, currentTimeMillis, nextInt);
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), TimeReceiver.class);
            // FLAG_ONE_SHOT limits the PendingIntent to a single use. RTC_WAKEUP with setExact
            // fires at that wall-clock time even while the device sleeps.
            PendingIntent broadcast = PendingIntent.getBroadcast(fragment.getActivity(), nextInt, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            ((AlarmManager) fragment.getActivity().getSystemService(Context.ALARM_SERVICE)).setExact(AlarmManager.RTC_WAKEUP, currentTimeMillis, broadcast);
            // The same end time is passed to the fragment for its countdown display.
            fragment.updateTimer(currentTimeMillis);
        }
        dialog.dismiss();
    }
}
