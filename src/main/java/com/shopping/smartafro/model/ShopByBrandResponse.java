/*
 * Gson reads status, message and a list of brand tiles, each an image path and a link.
 */
package com.shopping.smartafro.model;

import java.util.ArrayList;

/**
 * Reply of shopbybrand; link is a URL whose query becomes the search request.
 */
public class ShopByBrandResponse {
    private int status;
    private String message;
    /**
     * Null when the data key is missing.
     */
    private ArrayList<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String image_path;
        /**
         * Kept whole as sent; any parsing of its query happens in the caller.
         */
        private String link;

        public String getImage_path() {
            return image_path;
        }

        public String getLink() {
            return link;
        }
    }
}
