/*
 * Base fragment for player screens that keeps a volume SeekBar in step with the device music
 * volume and resets a sleep-timer icon once its end time passes. onCreate fetches the
 * AudioManager. onResume creates the AudioVolumeObserver once and registers this fragment for the
 * music stream, and onPause unregisters it, so volume callbacks arrive only while the fragment is
 * resumed. Subclasses must assign volumeSeekBar and iv_timer, and optionally imageTintList, before
 * volume callbacks or timer updates reach them.
 */
package com.caltetix.fm.radio.fmradio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.listeners3.SleepTimerIconUpdater;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.interfaces.OnAudioVolumeChangedListener;
import com.caltetix.fm.radio.fmradio.observer.AudioVolumeObserver;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;

public class BasePlayerFragment extends Fragment implements OnAudioVolumeChangedListener {

    public AudioVolumeObserver mAudioVolumeObserver;
    public ImageView iv_timer;
    public ColorStateList imageTintList;
    public SeekBar volumeSeekBar;

    public SharedPref sharedPref;

    public AudioManager audioManager;

    /**
     * Returns null here; subclasses can override it to supply their own tint.
     */
    public ColorStateList getImageTintList() {
        return null;
    }

    /**
     * Builds the share message: app name, a blank line, then the app's store page address with the
     * package name appended.
     */
    public String getShareText() {
        return getContext().getResources().getString(R.string.app_name) + "\n\n" + "https://play.google.com/store/apps/details?id=" + getContext().getPackageName();
    }

    @Override
    public void onAudioVolumeChanged(int currentVolume, int maxVolume) {
        // Re-reads both values from audioManager for the music stream. The max is set before the
        // progress because a SeekBar clamps progress to its current max.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Needs an attached activity, which a fragment has by the time onCreate runs.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAudioVolumeObserver != null)
            mAudioVolumeObserver.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is created once and reused on later resumes.
        if (mAudioVolumeObserver == null)
            mAudioVolumeObserver = new AudioVolumeObserver(getActivity());
        mAudioVolumeObserver.register(AudioManager.STREAM_MUSIC, this);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void updateTimer(long futureTimeMills) {
        // While the end time is still ahead, posts SleepTimerIconUpdater with the same end time
        // one second later. For example, an end time 3500 ms away posts a check after 1000 ms.
        if (futureTimeMills - System.currentTimeMillis() > 0) {
            new Handler().postDelayed(new SleepTimerIconUpdater(this, futureTimeMills), 1000);
        } else {
            // Skipped when the fragment is detached, since getResources would have no context to
            // use.
            if (getContext() != null) {
                // Picks the timer drawable in dark mode and timer_b otherwise, then reapplies
                // imageTintList if one is set.
                if (ApplicationUtil.isDarkMode()) {
                    iv_timer.setImageDrawable(getResources().getDrawable(R.drawable.timer));

                    if (imageTintList != null)
                        iv_timer.setImageTintList(imageTintList);
                } else {
                    iv_timer.setImageDrawable(getResources().getDrawable(R.drawable.timer_b));
                    if (imageTintList != null)
                        iv_timer.setImageTintList(imageTintList);
                }
            }
        }
    }

    /**
     * Returns false by default; subclasses can override it.
     */
    public boolean changeIconColor() {
        return false;
    }

}
