/*
 * Handles an interstitial-ad callback for the language screen. It opens PostIDActivity for the
 * chosen language entry, then asks AdsManager to show an interstitial ad. The position passed to
 * onClick indexes the static language adapter's list, so it must be valid for that list.
 */
package app.listeners3;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.caltetix.fm.radio.fmradio.activity.PostIDActivity;
import com.caltetix.fm.radio.fmradio.fragment.FragmentLanguage;
import com.caltetix.fm.radio.fmradio.interfaces.InterAdListener;
import com.caltetix.fm.radio.fmradio.item.ItemLanguage;
import com.caltetix.fm.radio.fmradio.utils.AdsManager;

import java.util.ArrayList;

public final class LanguageAdListener implements InterAdListener {
    public final FragmentLanguage fragment;

    public LanguageAdListener(FragmentLanguage fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(int position, String screenName) {
        Fragment fragment2 = fragment;
        // Nothing happens once the fragment is detached, because the Intent and the ad call both
        // need the host activity.
        if (fragment2.getActivity() != null) {
            ArrayList<ItemLanguage> list = FragmentLanguage.languageAdapter.getList();
            Intent intent = new Intent(fragment2.getActivity(), PostIDActivity.class);
            intent.putExtra("page_type", "language");
            intent.putExtra("id", list.get(position).getId());
            intent.putExtra("name", list.get(position).getTitle());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment2.startActivity(intent);
            AdsManager.showAdmobInterstitialAd(fragment2.getActivity(), "language");
        }
    }
}
