package app.listeners;

import android.os.Build;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.utils.GlobalBus;
import com.caltetix.fm.radio.fmradio.utils.MessageEvent;

import java.net.URLDecoder;

import saschpe.exoplayer2.ext.icy.IcyHttpDataSource;

/**
 * Runnable that turns ICY stream metadata into Callback.songName, then announces it on the bus and
 * in the player notification.
 */
public final class SongNameUpdater implements Runnable {
    public final PlayerService.PlayerServiceMetadataListener listener;
    public final IcyHttpDataSource.IcyMetadata metadata;

    public SongNameUpdater(PlayerService.PlayerServiceMetadataListener listener, IcyHttpDataSource.IcyMetadata metadata) {
        this.listener = listener;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        if (metadata != null && metadata.getStreamTitle() != null && !metadata.getStreamTitle().equals("")) {
            // The fallback is set first, so an exception during decoding leaves the unknown-song
            // text in place.
            Callback.songName = listener.playerService.getString(R.string.unknown_song);
            try {
                // Escape stray '%' and literal '+' so they survive URL decoding
                Callback.songName = URLDecoder.decode(metadata.getStreamTitle()
                        .replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B"), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Callback.songName = listener.playerService.getString(R.string.unknown_song);
        }
        setSongName();
    }

    private void setSongName() {
        PlayerService service = listener.playerService;
        // The post is sticky, so subscribers that register later still get the latest event. It
        // goes out before the notification update, so a failure there does not suppress it. Its
        // flag is the play state, which the mini player and the player screens show.
        GlobalBus.getBus().postSticky(new MessageEvent(PlayerService.getIsPlaying(), "songName"));
        try {
            // API 26+ updates the builder text. Older versions write into the two custom views
            // instead.
            if (Build.VERSION.SDK_INT >= 26) {
                service.notificationBuilder.setContentText(Callback.songName);
            } else {
                service.notificationView.setTextViewText(R.id.textView_noti_artist, Callback.songName);
                service.statusBarView.setTextViewText(R.id.status_bar_artist_name, Callback.songName);
            }
            // Reusing id 101 replaces the notification already shown under that id.
            service.notificationManager.notify(101, service.notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
