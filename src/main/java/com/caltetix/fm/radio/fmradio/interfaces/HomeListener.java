package com.caltetix.fm.radio.fmradio.interfaces;

import com.caltetix.fm.radio.fmradio.item.ItemBanner;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;

import java.util.ArrayList;

/**
 * Callbacks for the home request; onEnd delivers banners plus latest, most played and trending
 * radio lists.
 */
public interface HomeListener {
    void onStart();

    void onEnd(String success, ArrayList<ItemBanner> arrayListBanner, ArrayList<ItemRadio> arrayListLatest, ArrayList<ItemRadio> arrayListMost, ArrayList<ItemRadio> arrayListTrending);
}
