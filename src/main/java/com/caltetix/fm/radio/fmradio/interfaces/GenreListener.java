/*
 * Two-step callback whose onEnd delivers success, verification flag, message and a list of
 * ItemGenre results.
 */
package com.caltetix.fm.radio.fmradio.interfaces;

import com.caltetix.fm.radio.fmradio.item.ItemGenre;

import java.util.ArrayList;

public interface GenreListener {
    void onStart();

    void onEnd(String success, Boolean verifyStatus, String message, ArrayList<ItemGenre> arrayList);
}
