/*
 * Schedules the sleep timer chosen in the color-flow player's hour and minute pickers. The picked
 * time becomes an offset added to the current clock. The target time and a random request code are
 * stored in sharedPref, and an exact wake-up alarm is set that broadcasts to TimeReceiver.
 * CancelSleepTimerClickListener reads the stored request code to rebuild and cancel this same
 * alarm.
 */
package app.player.listeners;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerColorFlow;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.TimeReceiver;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Random;

public final class SetSleepTimerClickListener implements View.OnClickListener {

    public final FragmentPlayerColorFlow fragment;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final Dialog dialog;

    public SetSleepTimerClickListener(FragmentPlayerColorFlow fragment,
                                      NumberPicker hourPicker,
                                      NumberPicker minutePicker,
                                      Dialog dialog) {

        this.fragment = fragment;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        FragmentPlayerColorFlow owner = this.fragment;
        NumberPicker pickerHour = this.hourPicker;
        NumberPicker pickerMinute = this.minutePicker;
        Dialog dialog = this.dialog;

        // The pickers are joined as "hours:minutes", so 1 and 30 give "1:30". The converted value
        // is used as a millisecond offset, because it is added to currentTimeMillis.
        long time = ApplicationUtil.convert_long(pickerHour.getValue() + ":" + pickerMinute.getValue());
        long finalTime = System.currentTimeMillis() + time;
        // Random request code, stored so the alarm can be cancelled later
        Random rand = new Random();
        // Request codes fall in 0 to 99. The code is saved before scheduling so that the cancel
        // path can rebuild a matching PendingIntent.
        int random = rand.nextInt(100);
        // This runs even with no activity; in that case the sleep state is stored but no alarm is
        // set.
        owner.sharedPref.setSleepTime(true, finalTime, random);
        if (owner.getActivity() != null) {
            Intent intent = new Intent(owner.getActivity(), TimeReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(owner.getActivity(), random, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) owner.getActivity().getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP uses wall-clock time and wakes the device, so finalTime must be an
            // absolute timestamp, not a duration.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, finalTime, pendingIntent);
            owner.updateTimer(finalTime);
        }
        dialog.dismiss();
    }
}
