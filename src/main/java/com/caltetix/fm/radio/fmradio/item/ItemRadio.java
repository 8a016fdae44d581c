/*
 * Carries one station from loaders to lists, player and the recent table in DBHelper. Identity,
 * stream URL, images, category and premium flag are fixed once built. Average rating, rating
 * count, favourite state and the user's own rating and message are mutable, so a screen can update
 * them in place and every holder of the same object sees the change.
 */
package com.caltetix.fm.radio.fmradio.item;

import java.io.Serializable;

/**
 * One station. The loaders fill it; the rating and favourite values change as the user rates and
 * likes it.
 */
public class ItemRadio implements Serializable {
    public final String id;
    public final String catId;
    public final String radioTitle;
    public final String radioUrl;
    public final String image;
    public final String imageThumb;
    /**
     * Non-final with totalRate, so a new rating can replace both through the setters without
     * rebuilding the object.
     */
    public String averageRating;
    public String totalRate;
    public final String totalViews;
    public final String categoryName;
    public final boolean isPremium;
    /**
     * Boxed Boolean, so it may hold null; IsFav returns it unchanged and a caller that unboxes a
     * null gets a NullPointerException.
     */
    public Boolean isFav;
    /**
     * Starts as "" rather than null, so getUserRating and getUserMessage return a non-null string
     * until a setter stores something else.
     */
    public String userRating = "";
    public String userMessage = "";

    public ItemRadio(String id, String catId, String radioTitle, String radioUrl, String image, String imageThumb,
                     String averageRating, String totalRate, String totalViews, String categoryName, Boolean isPremium, Boolean isFav) {
        this.id = id;
        this.catId = catId;
        this.radioTitle = radioTitle;
        this.radioUrl = radioUrl;
        this.image = image;
        this.imageThumb = imageThumb;
        this.averageRating = averageRating;
        this.totalRate = totalRate;
        this.totalViews = totalViews;
        this.categoryName = categoryName;
        // The Boolean argument is unboxed into a primitive here, so a null isPremium throws a
        // NullPointerException during construction.
        this.isPremium = isPremium;
        this.isFav = isFav;
    }

    public String getId() {
        return id;
    }

    public String getRadioTitle() {
        return radioTitle;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public String getImage() {
        return image;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public void setTotalRate(String totalRate) {
        this.totalRate = totalRate;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean IsPremium() {
        return isPremium;
    }

    public Boolean IsFav() {
        return isFav;
    }

    public void setIsFav(Boolean isFav) {
        this.isFav = isFav;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }
}
