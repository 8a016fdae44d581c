/*
 * Turns media-button broadcasts into commands for PlayerService. onReceive drops intents that are
 * not ACTION_MEDIA_BUTTON or that carry no key event. It then picks toggle, next or previous from
 * the key code and from whether the key went down or up. Each command is sent by startService with
 * an action string, and only while PlayerService.getInstance() is non-null, so a key press never
 * starts a service that is not running. Next and previous also need a non-empty
 * Callback.arrayList_play.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.callback.Callback;

public class MediaButtonIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "Received!", Toast.LENGTH_SHORT).show();
        KeyEvent event;
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }

        event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

        if (event == null) {
            return;
        }

        // Every ACTION_DOWN toggles but those of the keys handled below, which act once, on up.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() != KeyEvent.KEYCODE_HEADSETHOOK
                && event.getKeyCode() != KeyEvent.KEYCODE_MEDIA_NEXT && event.getKeyCode() != KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            togglePlayback(context);
        }

        // Next, previous and the headset hook act on release only, so one press sends one command.
        // For example, a hook press gives a down event, which is skipped above, then an up event
        // that toggles once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int keycode = event.getKeyCode();
            if (keycode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                next(context);
            } else if (keycode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                previous(context);
            } else if (keycode == KeyEvent.KEYCODE_HEADSETHOOK) {
                togglePlayback(context);
            }
        }

        // This is reached for every media-button intent that has a key event, whether or not a
        // command was sent, so lower-priority receivers of an ordered broadcast never get it.
        abortBroadcast();
    }

    public void next(Context context) {
        if (PlayerService.getInstance() != null && Callback.arrayList_play.size() > 0) {
            Intent intent = new Intent(context, PlayerService.class);
            intent.setAction("action.ACTION_NEXT");
            context.startService(intent);
        }
    }

    public void previous(Context context) {
        if (PlayerService.getInstance() != null && Callback.arrayList_play.size() > 0) {
            Intent intent = new Intent(context, PlayerService.class);
            intent.setAction("action.ACTION_PREVIOUS");
            context.startService(intent);
        }
    }

    public final void togglePlayback(Context context) {
        if (PlayerService.getInstance() != null) {
            Intent intent = new Intent(context, PlayerService.class);
            intent.setAction("action.ACTION_TOGGLE");
            context.startService(intent);
        }
    }

}
