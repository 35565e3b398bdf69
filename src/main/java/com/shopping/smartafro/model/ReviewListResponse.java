/*
 * Gson reads the reviewlist array into Reviewlist entries, with date_added mapped to dateAdded and
 * the other keys taken from the field names.
 */
package com.shopping.smartafro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of review_list_v1.
 */
public class ReviewListResponse {
    /**
     * Null when the reviewlist key is missing.
     */
    private List<Reviewlist> reviewlist;

    public List<Reviewlist> getReviewlist() {
        return reviewlist;
    }

    public static class Reviewlist {
        private String name;
        private String title;
        private String review;
        /**
         * Rating stays text; a caller parses it before using it as a number.
         */
        private String rating;
        @SerializedName("date_added")
        private String dateAdded;
        private String profile_pic;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getReview() {
            return review;
        }

        public String getRating() {
            return rating;
        }

        public String getDateAdded() {
            return dateAdded;
        }

        public String getProfile_pic() {
            return profile_pic;
        }
    }
}
