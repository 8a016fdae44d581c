package com.caltetix.fm.radio.fmradio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.MainActivity;

public class FragmentDashBoard extends Fragment {

    public FragmentManager fragmentManager;

    /**
     * Opens fragment in R.id.fragment_dash and shows it. name is used as the fragment tag, as the
     * back-stack name for search, and as the toolbar title.
     */
    public void loadFrag(Fragment fragment, String name) {

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        if (name.equals(getString(R.string.search))) {
            // Search is stacked on top of the current fragment instead of replacing it
            Fragment currFrag = fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount());
            // The fragment at the index equal to the back-stack count is treated as the one on
            // screen. It is hidden rather than removed, so popping the search entry shows it
            // again.
            ft.hide(currFrag);
            ft.add(R.id.fragment_dash, fragment, name);
            ft.addToBackStack(name);
        } else
            ft.replace(R.id.fragment_dash, fragment, name);

        ft.commit();
        // The title is set only while attached, because getActivity() returns null once the
        // fragment is detached.
        if(getActivity() != null){
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(name);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        setHasOptionsMenu(true);

        fragmentManager = getFragmentManager();

        FragmentHomeTab tab_fragment = new FragmentHomeTab();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment_dash, tab_fragment);
        // The home tab goes on the back stack without a name, so back first pops it before leaving
        // the dashboard.
        ft.addToBackStack(null);
        ft.commit();

        return rootView;
    }
}
