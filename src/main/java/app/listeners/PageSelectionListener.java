/*
 * Records the index of the page a ViewPager settles on in the first slot of an int array shared
 * with the caller, and ignores scroll events. The array must have at least one element or
 * onPageSelected throws.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

public final class PageSelectionListener implements ViewPager.OnPageChangeListener {
    // Single-element holder receiving the currently selected page
    public final int[] selectedPage;

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public PageSelectionListener(int[] selectedPage) {
        this.selectedPage = selectedPage;
    }

    @Override
    public final void onPageSelected(int position) {
        this.selectedPage[0] = position;
    }
}
