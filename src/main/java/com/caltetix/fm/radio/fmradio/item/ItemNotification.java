/*
 * Immutable record of one inbox message: its id, sender name, text and date, each stored exactly
 * as given with no parsing or checks, readable through the public final fields or the getters. It
 * is Serializable, so it can travel in a Bundle.
 */
package com.caltetix.fm.radio.fmradio.item;

import java.io.Serializable;

/**
 * One message of the notification inbox.
 */
public class ItemNotification implements Serializable {
    public final String id;
    public final String name;
    public final String message;
    public final String date;

    public ItemNotification(String id, String name, String message, String date) {
        this.id = id;
        this.name = name;
        this.message = message;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
