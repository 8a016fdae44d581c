/*
 * Shows five pages behind a tab bar. TabPagerAdapter creates a new fragment for each page position
 * and supplies the page titles. Choosing a tab moves the ViewPager to that tab's position.
 * setupWithViewPager then keeps the tabs and the pages in step.
 */
package com.caltetix.fm.radio.fmradio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.caltetix.fm.radio.fmradio.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Five-tab pager. The order of the tabs, the tabTitles entries and the getItem cases must match.
 */
public class FragmentHomeTab extends Fragment implements TabLayout.OnTabSelectedListener {

    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public FragmentHomeTab() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_tab, viewGroup, false);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        // setupWithViewPager below rebuilds the tabs from the adapter's page titles, so the labels
        // shown come from tabTitles. These tabs only set the count that is passed to the adapter.
        tabLayout.addTab(tabLayout.newTab().setText("Stations"));
        tabLayout.addTab(tabLayout.newTab().setText("Language"));
        tabLayout.addTab(tabLayout.newTab().setText("Country"));
        tabLayout.addTab(tabLayout.newTab().setText("Home"));
        tabLayout.addTab(tabLayout.newTab().setText("Music"));
        // In fixed mode all tabs share the bar's width and the bar does not scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        viewPager = rootView.findViewById(R.id.viewPager);
        // Passing the tab count makes the page count equal the five tabs added above.
        FragmentStatePagerAdapter fragmentPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(fragmentPagerAdapter);
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step when a tab is tapped.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Uses the state-saving pager adapter, which can destroy pages that are off screen and later
     * ask getItem for them again.
     */
    public final class TabPagerAdapter extends FragmentStatePagerAdapter {
        public String[] tabTitles = new String[]{"Stations", "Language", "Country", "Home", "Music"};
        public int tabCount;

        public TabPagerAdapter(FragmentManager fragmentManager, int tabCount) {
            super(fragmentManager);
            this.tabCount = tabCount;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns a new instance on each call, so a page recreated by the adapter starts from
            // scratch.
            switch (position) {
                case 0:
                    return new FragmentLatest();
                case 1:
                    return new FragmentLanguage();
                case 2:
                    return new FragmentCategory();
                case 4:
                    return new FragmentMusic();
                // Position 3, the Home tab, falls through to FragmentHome.
                default:
                    return new FragmentHome();
            }
        }

        @Override
        public int getCount() {
            // Equals the tab count passed in, 5 here.
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position must be below tabTitles.length (5), or the array index throws.
            return tabTitles[position];
        }
    }
}
