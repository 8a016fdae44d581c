/*
 * Immutable carrier for one bus event; flag is a boxed Boolean, so it may be null and should be
 * compared with equals.
 */
package com.caltetix.fm.radio.fmradio.utils;

/**
 * A player event on the bus: message names it ("buffer", "play", "songName", "change_data"...),
 * flag carries its state.
 */
public class MessageEvent {
    public final Boolean flag;
    public final String message;

    public MessageEvent(Boolean flag, String message) {
        this.flag = flag;
        this.message = message;
    }
}
