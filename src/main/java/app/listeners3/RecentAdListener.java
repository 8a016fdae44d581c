/*
 * When onClick fires, sends PlayerService an intent with the action "action.ACTION_PLAY", using
 * the recent fragment's activity as context.
 */
package app.listeners3;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.fragment.FragmentRecent;
import com.caltetix.fm.radio.fmradio.interfaces.InterAdListener;

public final class RecentAdListener implements InterAdListener {
    public final FragmentRecent fragment;

    @Override
    public final void onClick(int position, String cat_id) {
        Fragment fragment = this.fragment;
        // A detached fragment has no activity to start the service from, so the call then does
        // nothing; position and cat_id are not read.
        if (fragment.getActivity() != null) {
            Intent playIntent = new Intent(fragment.getActivity(), PlayerService.class);
            playIntent.setAction("action.ACTION_PLAY");
            fragment.getActivity().startService(playIntent);
        }
    }

    public RecentAdListener(FragmentRecent fragmentRecent) {
        this.fragment = fragmentRecent;
    }
}
