/*
 * Single callback that receives a position and a type string.
 */
package com.caltetix.fm.radio.fmradio.interfaces;

public interface InterAdListener {
    void onClick(int pos, String type);
}
