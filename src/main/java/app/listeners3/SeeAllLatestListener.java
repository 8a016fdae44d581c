/*
 * Opens the latest screen from the home fragment. It logs an analytics event, hides the current
 * fragment and adds a new FragmentLatest in one transaction on the back stack. It then titles the
 * action bar with the latest string.
 */
package app.listeners3;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.MainActivity;
import com.caltetix.fm.radio.fmradio.fragment.FragmentHome;
import com.caltetix.fm.radio.fmradio.fragment.FragmentLatest;

public final class SeeAllLatestListener implements View.OnClickListener {
    public final FragmentHome fragment;

    @Override
    public final void onClick(View view) {
        FragmentHome fragmentHome = this.fragment;
        fragmentHome.analyticsUtil.logEvent("HOME", "SEE_ALL_LATEST");
        FragmentLatest latestFragment = new FragmentLatest();
        FragmentTransaction ft = fragmentHome.getActivity().getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The back-stack entry count is used as an index into getFragments to choose the fragment
        // to hide; for example, with zero entries it hides the first fragment.
        ft.hide((Fragment) fragmentHome.getActivity().getSupportFragmentManager().getFragments().get(fragmentHome.getActivity().getSupportFragmentManager().getBackStackEntryCount()));
        ft.add(R.id.content_frame, latestFragment, fragmentHome.getString(R.string.latest));
        // Because of the back-stack entry, popping it removes FragmentLatest and shows the hidden
        // fragment again.
        ft.addToBackStack(fragmentHome.getString(R.string.latest));
        ft.commit();
        if (fragmentHome.getActivity() != null) {
            ((MainActivity) fragmentHome.getActivity()).getSupportActionBar().setTitle(fragmentHome.getString(R.string.latest));
        }
    }

    public SeeAllLatestListener(FragmentHome fragmentHome) {
        this.fragment = fragmentHome;
    }
}
