/*
 * Filters the category list as the user types by passing lowercased, trimmed text to
 * FragmentCategory's static adapter; nothing happens before that adapter exists.
 */
package com.caltetix.fm.radio.fmradio.fragment;

import androidx.appcompat.widget.SearchView;

import java.util.Locale;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    @Override
    public final boolean onQueryTextChange(String newText) {
        if (FragmentCategory.adapter != null) {
            FragmentCategory.adapter.filterList(newText.toLowerCase(Locale.ROOT).trim());
        }
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }
}
