/*
 * Mode 0 sends SettingActivity back. Any other mode opens the recent list from FragmentHome: it
 * adds a new FragmentRecent over the current fragment in content_frame, puts it on the back stack
 * and retitles the action bar.
 */
package app.listeners;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.MainActivity;
import com.caltetix.fm.radio.fmradio.activity.SettingActivity;
import com.caltetix.fm.radio.fmradio.fragment.FragmentHome;
import com.caltetix.fm.radio.fmradio.fragment.FragmentRecent;

public final class RecentNavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public RecentNavigationClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((SettingActivity) target).onBackPressed();
                break;

            default: {
                FragmentHome fragment = (FragmentHome) target;
                fragment.analyticsUtil.logEvent("HOME", "SEE_ALL_RECENT");
                FragmentRecent recent = new FragmentRecent();
                // The fragment to hide is found by indexing getFragments() with
                // getBackStackEntryCount(). With an empty back stack that is index 0, and with one
                // entry it is index 1.
                FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Hide the fragment currently on top before adding the recent list
                transaction.hide(fragment.getActivity().getSupportFragmentManager().getFragments()
                        .get(fragment.getActivity().getSupportFragmentManager().getBackStackEntryCount()));
                // The recent string is both the fragment's tag and the back stack entry's name, so
                // the fragment can be found or popped by that name.
                transaction.add(R.id.content_frame, recent, fragment.getString(R.string.recent));
                transaction.addToBackStack(fragment.getString(R.string.recent));
                transaction.commit();
                // The activity is cast to MainActivity for its support action bar, so this path
                // expects FragmentHome to be hosted by MainActivity.
                if (fragment.getActivity() != null) {
                    ((MainActivity) fragment.getActivity()).getSupportActionBar().setTitle(fragment.getString(R.string.recent));
                }
                break;
            }
        }
    }
}
