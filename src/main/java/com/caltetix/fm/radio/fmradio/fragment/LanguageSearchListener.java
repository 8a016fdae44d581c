/*
 * Filters the shared FragmentLanguage adapter as the search text changes. Returning false leaves
 * submit and change handling to the SearchView.
 */
package com.caltetix.fm.radio.fmradio.fragment;

import androidx.appcompat.widget.SearchView;

import com.caltetix.fm.radio.fmradio.adapter.AdapterLanguage;

import java.util.Locale;

public final class LanguageSearchListener implements SearchView.OnQueryTextListener {
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        AdapterLanguage adapterLanguage = FragmentLanguage.languageAdapter;
        if (adapterLanguage != null) {
            // The query is lower-cased with the root locale and trimmed before filtering, and
            // nothing happens while no adapter exists.
            adapterLanguage.filterList(newText.toLowerCase(Locale.ROOT).trim());
        }
        return false;
    }
}
