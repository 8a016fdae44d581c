package com.caltetix.fm.radio.fmradio.utils;

import android.annotation.SuppressLint;
import android.widget.Filter;

import com.caltetix.fm.radio.fmradio.adapter.AdapterLanguage;
import com.caltetix.fm.radio.fmradio.item.ItemLanguage;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Narrows the language list to the titles that contain the query; an empty query shows them all.
 */
public class LanguageSearchFilter extends Filter {

    public final ArrayList<ItemLanguage> categories;
    public final AdapterLanguage adapter;

    public LanguageSearchFilter(ArrayList<ItemLanguage> categories, AdapterLanguage adapter) {
        this.categories = categories;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT).trim();
        ArrayList<ItemLanguage> found = new ArrayList<>();
        for (ItemLanguage item : categories) {
            if (item != null && item.getTitle().toLowerCase(Locale.ROOT).contains(query)) found.add(item);
        }
        FilterResults results = new FilterResults();
        results.values = query.isEmpty() ? categories : found;
        results.count = ((ArrayList<?>) results.values).size();
        return results;
    }

    @SuppressLint("NotifyDataSetChanged")
    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setList((ArrayList<ItemLanguage>) results.values);
        adapter.notifyDataSetChanged();
    }
}
