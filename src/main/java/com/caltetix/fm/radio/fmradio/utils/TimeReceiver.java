/*
 * Ends playback when the sleep-timer broadcast arrives. If the stored timer is on, it is cleared
 * first, and an ACTION_STOP intent is then sent if PlayerService is running. When the timer is
 * already off, the broadcast does nothing.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;

public class TimeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPref sharedPref = new SharedPref(context);
        try {
            if (sharedPref.getIsSleepTimeOn().booleanValue()) {
                sharedPref.setSleepTime(false, 0L, 0);
                if (PlayerService.getInstance() != null) {
                    Intent stopIntent = new Intent(context, PlayerService.class);
                    stopIntent.setAction("action.ACTION_STOP");
                    context.startService(stopIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
