/*
 * Watches system settings and reports only when one audio stream's volume actually changes. Each
 * onChange rereads the stream's current and maximum volume from AudioManager. It forwards them to
 * the listener only when the current level differs from lastVolume, which it then updates.
 */
package com.caltetix.fm.radio.fmradio.observer;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.caltetix.fm.radio.fmradio.interfaces.OnAudioVolumeChangedListener;

public class AudioVolumeContentObserver extends ContentObserver {
    public final OnAudioVolumeChangedListener listener;
    public final AudioManager audioManager;
    public final int streamType;
    public int lastVolume = 0;

    public AudioVolumeContentObserver(@NonNull Handler handler, @NonNull AudioManager audioManager, int streamType, @NonNull OnAudioVolumeChangedListener volumeChangedListener) {
        super(handler);
        this.audioManager = audioManager;
        this.streamType = streamType;
        this.listener = volumeChangedListener;
        // Seeding with the current level means a first settings change that leaves the volume
        // untouched produces no callback.
        this.lastVolume = audioManager.getStreamVolume(streamType);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (audioManager != null) {
            if (listener != null) {
                int maxVolume = audioManager.getStreamMaxVolume(streamType);
                int currentVolume = audioManager.getStreamVolume(streamType);
                // Changes to unrelated settings also arrive here and are filtered by this
                // comparison. For example, with lastVolume 5, a current level of 5 gives no call,
                // while 6 calls onAudioVolumeChanged(6, max) and stores 6.
                if (currentVolume != lastVolume) {
                    lastVolume = currentVolume;
                    listener.onAudioVolumeChanged(currentVolume, maxVolume);
                }
            }
        }
    }
}
