/*
 * Declares a class whose only member is a constructor taking a Context; it keeps no state.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.content.Context;

public class AdManagerStartApp {
    public AdManagerStartApp(Context context) {

    }
}
