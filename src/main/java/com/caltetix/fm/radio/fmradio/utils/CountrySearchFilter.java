/*
 * Supplies the two category-specific pieces TitleSearchFilter needs: titleOf gives the text each
 * category is matched on, and show takes the list of matches. show replaces the adapter's data
 * with that list and redraws it.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.annotation.SuppressLint;

import com.caltetix.fm.radio.fmradio.adapter.AdapterCategory;
import com.caltetix.fm.radio.fmradio.item.ItemCategory;

import java.util.ArrayList;

/**
 * Narrows the category list to the titles that contain the query.
 */
public class CountrySearchFilter extends TitleSearchFilter<ItemCategory> {

    public final AdapterCategory adapter;

    public CountrySearchFilter(ArrayList<ItemCategory> items, AdapterCategory adapter) {
        super(items);
        this.adapter = adapter;
    }

    @Override
    public String titleOf(ItemCategory item) {
        return item.getTitle();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void show(ArrayList<ItemCategory> found) {
        adapter.setList(found);
        // The whole list is swapped at once, so a full redraw is used instead of per-item change
        // notifications.
        adapter.notifyDataSetChanged();
    }
}
