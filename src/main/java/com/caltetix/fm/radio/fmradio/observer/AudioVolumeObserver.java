/*
 * Wraps registration of an AudioVolumeContentObserver with the context's ContentResolver. register
 * builds the observer for one stream and listens to all of Settings.System, including descendant
 * URIs. unregister detaches it and clears the field, so it can be called repeatedly.
 */
package com.caltetix.fm.radio.fmradio.observer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.caltetix.fm.radio.fmradio.interfaces.OnAudioVolumeChangedListener;

public class AudioVolumeObserver {
    public final Context context;
    public final AudioManager audioManager;
    public AudioVolumeContentObserver contentObserver;

    /**
     * @param context context instance
     */
    public AudioVolumeObserver(@NonNull Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * @param streamType     type of stream
     * @param volumeListener change listener
     */
    public void register(int streamType, @NonNull OnAudioVolumeChangedListener volumeListener) {
        // The no-argument Handler binds to the calling thread's Looper. register must therefore
        // run on a Looper thread, such as the main thread, and change callbacks are delivered
        // there.
        Handler handler = new Handler();
        // Only the newest observer is kept for unregister, so call unregister before registering
        // again.
        this.contentObserver = new AudioVolumeContentObserver(handler, audioManager, streamType, volumeListener);
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, contentObserver);
    }

    public void unregister() {
        if (contentObserver != null) {
            context.getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver = null;
        }
    }
}
