/*
 * Starts the sleep timer from the circle player's hour and minute pickers. It turns the picked
 * time into an offset, adds it to the current time, and saves that end time with a random request
 * code. It then sets an exact RTC_WAKEUP alarm that broadcasts to TimeReceiver and tells the
 * fragment the end time. The saved request code is what lets the alarm be cancelled later by
 * building a matching PendingIntent.
 */
package app.player.listeners;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerCircle;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.TimeReceiver;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Objects;
import java.util.Random;

public final class SleepTimerStartListener implements View.OnClickListener {
    public final FragmentPlayerCircle fragment;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        FragmentPlayerCircle fragment = this.fragment;
        NumberPicker hourPicker = this.hourPicker;
        NumberPicker minutePicker = this.minutePicker;
        Dialog dialog = this.dialog;
        Objects.requireNonNull(fragment);
        // The picker values are joined as "hour:minute", for example "1:30", and
        // ApplicationUtil.convert_long turns that text into the offset added to
        // System.currentTimeMillis().
        long convert_long = ApplicationUtil.convert_long(String.valueOf(hourPicker.getValue()) + ":" + String.valueOf(minutePicker.getValue()));
        long currentTimeMillis = System.currentTimeMillis() + convert_long;
        Random random = new Random();
        // nextInt(100) gives a request code from 0 to 99.
        int nextInt = random.nextInt(100);
        // Saved before the activity check, so the sleep time is stored even when no alarm is set.
        fragment.sharedPref.setSleepTime(true, currentTimeMillis, nextInt);
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), TimeReceiver.class);
            PendingIntent broadcast = PendingIntent.getBroadcast(fragment.getActivity(), nextInt, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) fragment.getActivity().getSystemService(Context.ALARM_SERVICE);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, currentTimeMillis, broadcast);
            // updateTimer receives the absolute end time, not the offset.
            fragment.updateTimer(currentTimeMillis);
        }
        dialog.dismiss();
    }

    public SleepTimerStartListener(FragmentPlayerCircle circle, NumberPicker hourPicker, NumberPicker minutePicker, Dialog dialog) {
        this.fragment = circle;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.dialog = dialog;
    }
}
