/*
 * Pauses and resumes the player service when the app loses or regains audio focus. On a full or
 * transient loss, it pauses the shared ExoPlayer through togglePlay if it was playing and sets the
 * service's pausedByFocusLoss flag. On regaining focus, it resumes only when that flag is set, so
 * playback the user paused stays paused.
 */
package app.listeners;

import android.media.AudioManager;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final PlayerService service;

    public AudioFocusListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // A duck notice skips this block and reaches the same resume check as AUDIOFOCUS_GAIN.
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            // Pause on focus loss and remember it so playback can resume later
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                try {
                    if (PlayerService.exoPlayer.getPlayWhenReady()) {
                        service.pausedByFocusLoss = true;
                        service.togglePlay();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                return;
            }
        }
        // Both conditions are needed: the player must be idle and the pause must have come from
        // focus loss.
        if (!PlayerService.exoPlayer.getPlayWhenReady() && service.pausedByFocusLoss) {
            service.pausedByFocusLoss = false;
            service.togglePlay();
        }
    }
}
