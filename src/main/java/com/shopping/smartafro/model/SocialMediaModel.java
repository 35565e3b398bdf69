/*
 * Gson reads the status and the social_list array, mapped to socialList, into SocialList entries
 * of name, image path and link.
 */
package com.shopping.smartafro.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of sociallist.
 */
public class SocialMediaModel {
    /**
     * 0 when the reply has no status key.
     */
    private int status;
    /**
     * Null when the social_list key is missing.
     */
    @SerializedName("social_list")
    private ArrayList<SocialList> socialList;

    public int getStatus() {
        return status;
    }

    public ArrayList<SocialList> getSocialList() {
        return socialList;
    }

    public static class SocialList {
        private String name;
        private String image_path;
        private String link;

        public String getName() {
            return name;
        }

        public String getImage_path() {
            return image_path;
        }

        public String getLink() {
            return link;
        }
    }
}
