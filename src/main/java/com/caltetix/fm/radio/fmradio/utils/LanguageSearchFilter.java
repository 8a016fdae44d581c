/*
 * Ties the generic title filter to the language list: titles come from ItemLanguage.getTitle, and
 * each result replaces the adapter's list.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.annotation.SuppressLint;

import com.caltetix.fm.radio.fmradio.adapter.AdapterLanguage;
import com.caltetix.fm.radio.fmradio.item.ItemLanguage;

import java.util.ArrayList;

/**
 * Narrows the language list to the titles that contain the query.
 */
public class LanguageSearchFilter extends TitleSearchFilter<ItemLanguage> {

    public final AdapterLanguage adapter;

    public LanguageSearchFilter(ArrayList<ItemLanguage> items, AdapterLanguage adapter) {
        super(items);
        this.adapter = adapter;
    }

    @Override
    public String titleOf(ItemLanguage item) {
        return item.getTitle();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void show(ArrayList<ItemLanguage> found) {
        // Reached from publishResults on the UI thread; the whole list is swapped, so a full
        // notifyDataSetChanged redraw follows.
        adapter.setList(found);
        adapter.notifyDataSetChanged();
    }
}
