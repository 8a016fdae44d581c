/*
 * Runs when a recording row is tapped. It copies the activity's recordings into the shared
 * recorder play queue, stores the tapped position and refreshes the list. If the radio player is
 * set to play, it then asks PlayerService to stop.
 */
package app.listeners;

import android.content.Intent;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.activity.RecorderActivity;
import com.caltetix.fm.radio.fmradio.adapter.AdapterRecorder;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemRecorder;
import com.google.android.exoplayer2.SimpleExoPlayer;

public final class RecorderItemClickListener implements AdapterRecorder.RecyclerItemClickListener {
    public final RecorderActivity.RecordingLoader loader;

    public RecorderItemClickListener(RecorderActivity.RecordingLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onClickListener(ItemRecorder obj, int playPos_rc) {
        Callback.arrayList_play_rc.clear();
        Callback.arrayList_play_rc.addAll(loader.activity.recordings);
        Callback.playPos_rc = playPos_rc;
        loader.activity.adapter.notifyDataSetChanged();
        // Stop the radio stream before playing a recording
        SimpleExoPlayer exoPlayer = PlayerService.exoPlayer;
        // The null check covers a static player that has not been created yet. The stop is sent to
        // the service as an intent rather than made on the player directly.
        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
            Intent intent = new Intent(loader.activity.getApplicationContext(), PlayerService.class);
            intent.setAction("action.ACTION_STOP");
            loader.activity.startService(intent);
        }
    }
}
