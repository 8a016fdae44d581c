/*
 * Starts PlayerService with the play action when an interstitial-ad callback fires, using the
 * fragment's host activity as context; position and screen name are ignored.
 */
package app.listeners3;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.interfaces.InterAdListener;

public final class RadioPlayAdListener implements InterAdListener {
    public final Fragment fragment;

    public RadioPlayAdListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(int position, String screenName) {
        Fragment fragment = this.fragment;
        // Skipped when the fragment is detached, since getActivity then returns null.
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), PlayerService.class);
            intent.setAction("action.ACTION_PLAY");
            fragment.getActivity().startService(intent);
        }
    }
}
