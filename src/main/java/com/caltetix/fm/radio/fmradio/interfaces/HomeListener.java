package com.caltetix.fm.radio.fmradio.interfaces;

import com.caltetix.fm.radio.fmradio.item.ItemBanner;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;

import java.util.ArrayList;

/**
 * Callbacks for the home request; onEnd delivers banners plus trending, recent and top radio
 * lists.
 */
public interface HomeListener {
    void onStart();

    void onEnd(String success, ArrayList<ItemBanner> arrayListBanner, ArrayList<ItemRadio> arrayListTrending, ArrayList<ItemRadio> arrayListRecent, ArrayList<ItemRadio> arrayListTop);
}
