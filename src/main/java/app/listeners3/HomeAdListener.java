/*
 * Starts PlayerService with the "action.ACTION_PLAY" action when this listener's onClick fires,
 * using the home fragment's activity as context.
 */
package app.listeners3;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.fragment.FragmentHome;
import com.caltetix.fm.radio.fmradio.interfaces.InterAdListener;

public final class HomeAdListener implements InterAdListener {
    public final FragmentHome fragment;

    @Override
    public final void onClick(int position, String cat_id) {
        Fragment fragment = this.fragment;
        // Skipped when the fragment is detached, since startService needs the activity; position
        // and cat_id do not change what is started.
        if (fragment.getActivity() != null) {
            Intent playIntent = new Intent(fragment.getActivity(), PlayerService.class);
            playIntent.setAction("action.ACTION_PLAY");
            fragment.getActivity().startService(playIntent);
        }
    }

    public HomeAdListener(FragmentHome fragmentHome) {
        this.fragment = fragmentHome;
    }
}
