/*
 * Holds a home banner's values from the server, set once in the constructor; Serializable so it
 * can travel in an Intent or Bundle.
 */
package com.caltetix.fm.radio.fmradio.item;

import java.io.Serializable;

/**
 * A home banner; a tap opens its stations.
 */
public class ItemBanner implements Serializable {
    public final String id;
    public final String title;
    public final String info;
    public final String image;

    public ItemBanner(String id, String title, String info, String image) {
        this.id = id;
        this.title = title;
        this.info = info;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getImage() {
        return image;
    }
}
