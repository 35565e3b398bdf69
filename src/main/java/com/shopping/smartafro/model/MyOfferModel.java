/*
 * Gson maps the reply onto two lists: promo codes become Data entries and banners become
 * OfferSlider entries, each read via its @SerializedName keys or, where none is given, the field
 * name. Both getters return the parsed lists themselves, so a change made by one caller is seen by
 * every later reader.
 */
package com.shopping.smartafro.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of offer: promo codes and the offer banners.
 */
public class MyOfferModel {
    /**
     * Null when the reply has no data key; an empty JSON array gives an empty list.
     */
    private ArrayList<Data> data;
    @SerializedName("offer_slider")
    private ArrayList<OfferSlider> offerSlider;

    public ArrayList<Data> getData() {
        return data;
    }

    public ArrayList<OfferSlider> getOfferSlider() {
        return offerSlider;
    }

    public static class Data {
        @SerializedName("code_name")
        private String codeName;
        @SerializedName("offer_name")
        private String offerName;
        private String endtime;
        private String description;
        /**
         * Parsed from a background key if present, else 0; setBackground lets a caller overwrite
         * it after parsing.
         */
        private int background;

        public String getCodeName() {
            return codeName;
        }

        public String getOfferName() {
            return offerName;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getDescription() {
            return description;
        }

        public int getBackground() {
            return background;
        }

        public void setBackground(int background) {
            this.background = background;
        }
    }

    public static class OfferSlider {
        @SerializedName("category_id")
        private String categoryId;
        @SerializedName("category_name")
        private String categoryName;
        @SerializedName("image_path")
        private String imagePath;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
