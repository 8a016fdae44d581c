/*
 * Starts a sleep timer from the normal player's hour and minute pickers. It turns the picked
 * values into an offset and stores the end time and a request code in sharedPref. It then
 * schedules an exact wake-up alarm that broadcasts to TimeReceiver, updates the fragment's timer
 * display and closes the dialog. The cancel listener later uses the stored request code to rebuild
 * and cancel the same PendingIntent.
 */
package app.player.listeners;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerNormal;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.TimeReceiver;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Random;

public final class NormalSetSleepTimerClick implements View.OnClickListener {
    public final FragmentPlayerNormal fragment;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final Dialog dialog;

    public NormalSetSleepTimerClick(FragmentPlayerNormal fragment, NumberPicker hourPicker, NumberPicker minutePicker,
                              Dialog dialog) {
        this.fragment = fragment;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The pickers are joined as "hours:minutes", so 2 and 5 give "2:5". The converted value is
        // added to System.currentTimeMillis() as a millisecond offset.
        long duration = ApplicationUtil.convert_long(String.valueOf(hourPicker.getValue()) + ":"
                + String.valueOf(minutePicker.getValue()));
        long triggerAt = System.currentTimeMillis() + duration;
        // The request code is random in 0..99 and is saved so the alarm can be matched when it is
        // cancelled.
        int requestCode = new Random().nextInt(100);
        // The state is written before the activity check, so it is saved even when no alarm gets
        // scheduled.
        fragment.sharedPref.setSleepTime(Boolean.TRUE, triggerAt, requestCode);
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), TimeReceiver.class);
            // setExact with RTC_WAKEUP fires at the wall-clock time triggerAt even while the
            // device sleeps, and FLAG_ONE_SHOT lets the broadcast be sent only once.
            PendingIntent broadcast = PendingIntent.getBroadcast(fragment.getActivity(), requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            ((AlarmManager) fragment.getActivity().getSystemService(Context.ALARM_SERVICE)).setExact(AlarmManager.RTC_WAKEUP, triggerAt, broadcast);
            fragment.updateTimer(triggerAt);
        }
        dialog.dismiss();
    }
}
