/*
 * Gson reads the search reply into status, message, a product count and DataBean rows, each field
 * read under its own name as none is renamed.
 */
package com.shopping.smartafro.model;

import java.util.List;

/**
 * Reply of search_productV1.
 */
public class SearchResponse {
    private int status;
    private String message;
    /**
     * Read as sent; it is not derived from data.
     */
    private int noofproduct;
    /**
     * Null when the data key is missing.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getNoofproduct() {
        return noofproduct;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String product_id;
        private String name;
        private String image_path;
        /**
         * Prices stay strings, so format and compare them only after parsing.
         */
        private String price;
        private String new_price;
        private String price_after_discount;
        private String review_rating;
        /**
         * False when the key is missing.
         */
        private boolean stock_text;
        /**
         * A string rather than a boolean; callers compare its text.
         */
        private String has_options;
        private String quantity;
        /**
         * Text; a caller parses it to a number before comparing quantities.
         */
        private String max_qty_buy;

        public String getProduct_id() {
            return product_id;
        }

        public String getName() {
            return name;
        }

        public String getImage_path() {
            return image_path;
        }

        public String getPrice() {
            return price;
        }

        public String getNew_price() {
            return new_price;
        }

        public String getPrice_after_discount() {
            return price_after_discount;
        }

        public String getReview_rating() {
            return review_rating;
        }

        public boolean isStock_text() {
            return stock_text;
        }

        public String getHas_options() {
            return has_options;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getMax_qty_buy() {
            return max_qty_buy;
        }
    }
}
