/*
 * Click handler with two modes. Mode 0 applies the now-playing screen whose enum ordinal is in the
 * first slot of the int array passed as extra; it saves the choice in PreferenceUtil and copies it
 * into Callback.nowPlayingScreen. Any other mode cancels a FragmentPlayerCircle's sleep timer,
 * resets its timer icon and dismisses the Dialog passed as extra.
 */
package app.listeners;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.NowPlayingActivity;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.player.FragmentPlayerCircle;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.NowPlayingScreen;
import com.caltetix.fm.radio.fmradio.utils.PreferenceUtil;
import com.caltetix.fm.radio.fmradio.utils.TimeReceiver;

public final class PlayerOptionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object extra;

    public PlayerOptionClickListener(Object target, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                NowPlayingActivity activity = (NowPlayingActivity) target;
                int[] selected = (int[]) extra;
                // selected[0] must be a valid ordinal; for example, 0 gives the first constant,
                // and a value past the last constant throws ArrayIndexOutOfBoundsException.
                NowPlayingScreen screen = NowPlayingScreen.values()[selected[0]];
                // Choosing NORMAL also resets the carousel effect and circular album art settings.
                if (screen.equals(NowPlayingScreen.NORMAL)) {
                    PreferenceUtil.getInstance(activity).resetCarouselEffect();
                    PreferenceUtil.getInstance(activity).resetCircularAlbumArt();
                }
                Toast.makeText(activity, activity.getString(screen.titleRes) + " theme  applied Successfully.", Toast.LENGTH_SHORT).show();
                PreferenceUtil.getInstance(activity).setNowPlayingScreen(screen);
                // The value is read back from preferences instead of taken from screen, so
                // Callback holds what was actually saved.
                Callback.nowPlayingScreen = PreferenceUtil.getInstance(activity).getNowPlayingScreen().ordinal();
                break;
            }

            default: {
                FragmentPlayerCircle fragment = (FragmentPlayerCircle) target;
                Dialog dialog = (Dialog) extra;
                // The timer icon is set to the drawable that matches the current dark-mode state.
                if (ApplicationUtil.isDarkMode()) {
                    fragment.iv_timer.setImageDrawable(fragment.getResources().getDrawable(R.drawable.timer_w));
                } else {
                    fragment.iv_timer.setImageDrawable(fragment.getResources().getDrawable(R.drawable.timer_b));
                }
                // Cancel the pending sleep timer and clear its stored state
                if (fragment.getActivity() != null) {
                    // To cancel the alarm, this PendingIntent must match the scheduled one: the
                    // same TimeReceiver intent and the request code from getSleepID().
                    Intent intent = new Intent(fragment.getActivity(), TimeReceiver.class);
                    PendingIntent broadcast = PendingIntent.getBroadcast(fragment.getActivity(), fragment.sharedPref.getSleepID(),
                            intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarmManager = (AlarmManager) fragment.getActivity().getSystemService(Context.ALARM_SERVICE);
                    // Both the PendingIntent and any alarm using it are cancelled.
                    broadcast.cancel();
                    alarmManager.cancel(broadcast);
                    // The stored sleep state is reset to false and zeros.
                    fragment.sharedPref.setSleepTime(Boolean.FALSE, 0L, 0);
                }
                // The dialog is dismissed even when the fragment has no activity and the timer
                // could not be cancelled.
                dialog.dismiss();
                break;
            }
        }
    }
}
