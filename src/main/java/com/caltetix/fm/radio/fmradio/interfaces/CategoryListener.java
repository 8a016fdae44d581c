/*
 * Two-step callback whose onEnd delivers success, verification flag, message and a list of
 * ItemCategory results.
 */
package com.caltetix.fm.radio.fmradio.interfaces;

import com.caltetix.fm.radio.fmradio.item.ItemCategory;

import java.util.ArrayList;

public interface CategoryListener {
    void onStart();

    void onEnd(String success, Boolean verifyStatus, String message, ArrayList<ItemCategory> arrayList);
}
