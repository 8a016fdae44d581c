/*
 * Two-step callback whose onEnd delivers success, verification flag, message and a list of
 * ItemLanguage results.
 */
package com.caltetix.fm.radio.fmradio.interfaces;

import com.caltetix.fm.radio.fmradio.item.ItemLanguage;

import java.util.ArrayList;

public interface LanguageListener {
    void onStart();

    void onEnd(String success, Boolean verifyStatus, String message, ArrayList<ItemLanguage> arrayList);
}
