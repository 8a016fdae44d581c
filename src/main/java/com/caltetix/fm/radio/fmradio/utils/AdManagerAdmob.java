/*
 * Declares a class whose only member is a constructor taking a Context; it keeps no state.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.content.Context;

public class AdManagerAdmob {
    public AdManagerAdmob(Context context) {

    }
}
