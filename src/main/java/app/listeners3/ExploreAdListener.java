/*
 * Opens the listing screen for one genre. The given position selects an entry in the fragment's
 * genres list, whose id and title are passed to PostIDActivity along with page_type "genre".
 * AdsManager.showAdmobInterstitialAd is then called with the "explore" tag.
 */
package app.listeners3;

import android.content.Intent;

import com.caltetix.fm.radio.fmradio.activity.PostIDActivity;
import com.caltetix.fm.radio.fmradio.fragment.FragmentExplore;
import com.caltetix.fm.radio.fmradio.interfaces.InterAdListener;
import com.caltetix.fm.radio.fmradio.utils.AdsManager;

public final class ExploreAdListener implements InterAdListener {
    public final FragmentExplore fragment;

    @Override
    public final void onClick(int position, String cat_id) {
        FragmentExplore fragment = this.fragment;
        // When the fragment has no activity, nothing happens, because both the Intent and the
        // AdsManager call use that activity as their context.
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), PostIDActivity.class);
            intent.putExtra("page_type", "genre");
            // The same position indexes genres for both id and title, so it must be valid for that
            // list.
            intent.putExtra("id", fragment.genres.get(position).getId());
            intent.putExtra("name", fragment.genres.get(position).getTitle());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
            AdsManager.showAdmobInterstitialAd(fragment.getActivity(), "explore");
        }
    }

    public ExploreAdListener(FragmentExplore fragmentExplore) {
        this.fragment = fragmentExplore;
    }
}
