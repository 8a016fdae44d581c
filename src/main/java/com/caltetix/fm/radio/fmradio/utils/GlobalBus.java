/*
 * Returns EventBus's default instance, so every caller posts to and subscribes on the same
 * process-wide bus.
 */
package com.caltetix.fm.radio.fmradio.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The one event bus that the player, the mini player and the lists share.
 */
public final class GlobalBus {

    private GlobalBus() {
    }

    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
