/*
 * Holds a category's values as the server sends them; totalPost stays a string and is shown as
 * given. Serializable, so it can travel in an Intent.
 */
package com.caltetix.fm.radio.fmradio.item;

import java.io.Serializable;

/**
 * A category (country) as the category list shows it.
 */
public class ItemCategory implements Serializable {
    public final String id;
    public final String title;
    public final String image;
    public final String imageThumb;
    public final String totalPost;

    public ItemCategory(String id, String title, String image, String imageThumb, String totalPost) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.imageThumb = imageThumb;
        this.totalPost = totalPost;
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

    public String getTotalPost() {
        return totalPost;
    }
}
