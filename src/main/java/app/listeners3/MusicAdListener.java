/*
 * Starts PlayerService with the "action.ACTION_PLAY" action when the music fragment's listener
 * callback runs.
 */
package app.listeners3;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.fragment.FragmentMusic;
import com.caltetix.fm.radio.fmradio.interfaces.InterAdListener;

/**
 * Owner is the FragmentMusic whose ad-listener clicks this handles.
 */
public final class MusicAdListener implements InterAdListener {
    public final Object owner;

    public MusicAdListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(int position, String cat_id) {
        // Throws ClassCastException if owner is not a FragmentMusic; the activity check below
        // keeps a detached fragment from starting the service.
        Fragment fragment = (FragmentMusic) this.owner;
        if (fragment.getActivity() != null) {
            Intent playIntent = new Intent(fragment.getActivity(), PlayerService.class);
            playIntent.setAction("action.ACTION_PLAY");
            fragment.getActivity().startService(playIntent);
        }
    }
}
