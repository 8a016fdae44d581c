/*
 * Implements the InterAdListener callback for PostIDActivity. It starts PlayerService with the
 * action string "action.ACTION_PLAY", and playback then depends on the queue already held in
 * Callback.
 */
package app.listeners;

import android.content.Intent;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.activity.PostIDActivity;
import com.caltetix.fm.radio.fmradio.interfaces.InterAdListener;

public final class PostInterAdListener implements InterAdListener {
    public final PostIDActivity activity;

    public PostInterAdListener(PostIDActivity postIDActivity) {
        this.activity = postIDActivity;
    }

    @Override
    public final void onClick(int position, String type) {
        PostIDActivity postIDActivity = this.activity;
        Intent intent = new Intent(postIDActivity, PlayerService.class);
        intent.setAction("action.ACTION_PLAY");
        postIDActivity.startService(intent);
    }
}
