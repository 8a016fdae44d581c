/*
 * Starts PlayerService with the play action when its InterAdListener callback fires; target must
 * be a SearchActivity or the cast throws.
 */
package app.listeners;

import android.content.Intent;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.activity.SearchActivity;
import com.caltetix.fm.radio.fmradio.interfaces.InterAdListener;

public final class PlayerStartAdListener implements InterAdListener {
    public final Object target;

    public PlayerStartAdListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(int position, String from) {
        SearchActivity activity = (SearchActivity) target;
        Intent intent = new Intent(activity, PlayerService.class);
        // No extras are added, so the position and from values passed to onClick never reach the
        // service.
        intent.setAction("action.ACTION_PLAY");
        activity.startService(intent);
    }
}
