package app.listeners;

import androidx.viewpager.widget.ViewPager;

/**
 * Writes the selected page into a caller-owned array so code outside can read it. The array needs
 * at least one element.
 */
public final class PageSelectionListener implements ViewPager.OnPageChangeListener {
    // Single-element holder receiving the currently selected page
    public final int[] selectedPage;

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    public PageSelectionListener(int[] iArr) {
        this.selectedPage = iArr;
    }

    @Override
    public final void onPageSelected(int i) {
        this.selectedPage[0] = i;
    }
}
