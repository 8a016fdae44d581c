/*
 * Holds a genre's values as the server sends them, set once in the constructor; Serializable so it
 * can travel in an Intent or Bundle.
 */
package com.caltetix.fm.radio.fmradio.item;

import java.io.Serializable;

/**
 * A genre as the explore screen shows it.
 */
public class ItemGenre implements Serializable {
    public final String id;
    public final String title;
    public final String image;
    public final String imageThumb;

    public ItemGenre(String id, String title, String image, String imageThumb) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.imageThumb = imageThumb;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageThumb() {
        return imageThumb;
    }
}
