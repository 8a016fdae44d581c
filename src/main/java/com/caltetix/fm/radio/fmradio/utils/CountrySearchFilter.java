package com.caltetix.fm.radio.fmradio.utils;

import android.annotation.SuppressLint;
import android.widget.Filter;

import com.caltetix.fm.radio.fmradio.adapter.AdapterCategory;
import com.caltetix.fm.radio.fmradio.item.ItemCategory;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Narrows the category list to the titles that contain the query; an empty query shows them all.
 */
public class CountrySearchFilter extends Filter {

    public final ArrayList<ItemCategory> categories;
    public final AdapterCategory adapter;

    public CountrySearchFilter(ArrayList<ItemCategory> categories, AdapterCategory adapter) {
        this.categories = categories;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT).trim();
        ArrayList<ItemCategory> found = new ArrayList<>();
        for (ItemCategory item : categories) {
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
        adapter.setList((ArrayList<ItemCategory>) results.values);
        adapter.notifyDataSetChanged();
    }
}
