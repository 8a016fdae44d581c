/*
 * Two-step callback whose onEnd delivers a success string and a list of ItemNotification entries.
 */
package com.caltetix.fm.radio.fmradio.interfaces;

import com.caltetix.fm.radio.fmradio.item.ItemNotification;

import java.util.ArrayList;

public interface NotificationListener {
    void onStart();

    void onEnd(String success, ArrayList<ItemNotification> arrayList);
}
