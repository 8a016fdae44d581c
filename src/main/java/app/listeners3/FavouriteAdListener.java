/*
 * Ad-listener callback on the favourites screen: whatever position or category id arrives, it asks
 * PlayerService to play the play-list entry at Callback.playPos.
 */
package app.listeners3;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.fragment.FragmentFavourite;
import com.caltetix.fm.radio.fmradio.interfaces.InterAdListener;

/**
 * Owner is the FragmentFavourite whose ad-listener clicks this handles.
 */
public final class FavouriteAdListener implements InterAdListener {
    public final Object owner;

    public FavouriteAdListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(int position, String cat_id) {
        // Position and cat_id are not used. The cast throws ClassCastException if the owner is not
        // a FragmentFavourite.
        Fragment fragment = (FragmentFavourite) this.owner;
        // A detached fragment starts nothing.
        if (fragment.getActivity() != null) {
            Intent playIntent = new Intent(fragment.getActivity(), PlayerService.class);
            // This string equals PlayerService.ACTION_PLAY, which makes the service call play().
            playIntent.setAction("action.ACTION_PLAY");
            fragment.getActivity().startService(playIntent);
        }
    }
}
