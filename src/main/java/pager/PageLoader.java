/*
 * A Runnable that requests the next page of FragmentCategory's categories when kind is 1.
 */
package pager;

import com.caltetix.fm.radio.fmradio.fragment.FragmentCategory;

/**
 * kind 1 loads the category list's next page: the adapter is marked as set, so the page is added
 * to the list, then the page is loaded.
 */
public final class PageLoader implements Runnable {
    public final FragmentCategory fragment;
    /**
     * Selects the action; only 1 is handled.
     */
    public final int kind;

    public PageLoader(FragmentCategory fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any other kind does nothing.
        if (kind == 1) {
            fragment.isAdapterSet = Boolean.TRUE;
            fragment.loadCategories();
        }
    }
}
