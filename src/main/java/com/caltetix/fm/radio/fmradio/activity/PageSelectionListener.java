/*
 * Writes the index of each newly selected ViewPager page into element 0 of an array owned by the
 * caller, who reads it later; scroll events are ignored.
 */
package com.caltetix.fm.radio.fmradio.activity;

import androidx.viewpager.widget.ViewPager;

public final class PageSelectionListener implements ViewPager.OnPageChangeListener {
    public final int[] selected;

    public PageSelectionListener(int[] selected) {
        this.selected = selected;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Update selected array with the selected page index
        selected[0] = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
