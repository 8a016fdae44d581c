/*
 * Base for list filters: subclasses supply an item's title and how results are displayed, and
 * Filter runs performFiltering on a worker thread and publishResults on the UI thread.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Narrows a list to the items whose title contains the query; an empty query shows them all.
 */
public abstract class TitleSearchFilter<T> extends Filter {

    public final ArrayList<T> items;

    public TitleSearchFilter(ArrayList<T> items) {
        this.items = items;
    }

    public abstract String titleOf(T item);

    public abstract void show(ArrayList<T> found);

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Null becomes empty, case is folded with Locale.ROOT and outer spaces are trimmed, so "
        // Hin " becomes "hin" and matches "Hindi".
        String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT).trim();
        ArrayList<T> found = new ArrayList<>();
        for (T item : items) {
            // Null items are skipped; titleOf must not return null for a non-null item.
            if (item != null && titleOf(item).toLowerCase(Locale.ROOT).contains(query)) found.add(item);
        }
        FilterResults results = new FilterResults();
        // An empty query returns the source list itself, null entries included, not the filtered
        // copy.
        results.values = query.isEmpty() ? items : found;
        results.count = ((ArrayList<?>) results.values).size();
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        show((ArrayList<T>) results.values);
    }
}
