/*
 * Represents the signed-in account. Id, gender, auth id, login type and profile image are fixed at
 * construction. Name, e-mail and mobile have setters so an edited profile can be applied to the
 * existing object. Helper.logout replaces the current user with an instance whose every field is
 * an empty string.
 */
package com.caltetix.fm.radio.fmradio.item;

import java.io.Serializable;

/**
 * The signed-in user. Name, e-mail and mobile change when the profile is edited.
 */
public class ItemUser implements Serializable {
    public final String id;
    /**
     * Only these three fields are mutable; changing any other value requires building a new
     * ItemUser.
     */
    public String name;
    public String email;
    public String mobile;
    public final String gender;
    public final String authID;
    public final String loginType;
    public final String profileImages;

    public ItemUser(String id, String name, String email, String mobile, String gender, String authID,
                    String loginType, String profileImages) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.gender = gender;
        this.authID = authID;
        this.loginType = loginType;
        this.profileImages = profileImages;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public String getAuthID() {
        return authID;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getProfileImages() {
        return profileImages;
    }
}
