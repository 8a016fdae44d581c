/*
 * Two-step callback whose onEnd delivers success, verification flag, message and a list of
 * ItemRadio results.
 */
package com.caltetix.fm.radio.fmradio.interfaces;

import com.caltetix.fm.radio.fmradio.item.ItemRadio;

import java.util.ArrayList;

public interface RadioListener {
    void onStart();

    void onEnd(String success, Boolean verifyStatus, String message, ArrayList<ItemRadio> arrayList);
}
