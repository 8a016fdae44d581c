/*
 * Holds one process-wide test-mode switch, off by default.
 */
package com.caltetix.fm.radio.fmradio.constant;

import java.io.Serializable;

public class Constant implements Serializable {
    public static boolean testMode = false;
}
