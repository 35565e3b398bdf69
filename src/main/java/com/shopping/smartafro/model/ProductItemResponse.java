/*
 * Gson fills the list header (status, product count, title, max_time) and one Data per product,
 * each read under the key equal to its field name since none is renamed. Data also exposes
 * setters, so a caller can build or adjust a product by hand; Gson itself sets the fields directly
 * and does not call them.
 */
package com.shopping.smartafro.model;

import java.util.List;

/**
 * Reply of the home product lists (deals, popular, new, best sellers, recently viewed, related).
 * Its Data is also the product the list screens hand to addTocartApi.
 */
public class ProductItemResponse {
    private int status;
    /**
     * Count reported by the server, read as sent; nothing here checks it against the size of data.
     */
    private int noofproduct;
    private String title;
    /**
     * Kept as a string; a caller parses it before any time comparison.
     */
    private String max_time;
    /**
     * Null when the data key is missing.
     */
    private List<Data> data;

    public int getStatus() {
        return status;
    }

    public int getNoofproduct() {
        return noofproduct;
    }

    public String getTitle() {
        return title;
    }

    public String getMax_time() {
        return max_time;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String product_id;
        private String name;
        private String image_path;
        private String price;
        private String new_price;
        private String discount;
        private String review_rating;
        /**
         * Has a getter only, so a Data built by hand keeps false here.
         */
        private boolean stock_text;
        /**
         * Text, not a boolean; a caller compares the string the server sends.
         */
        private String has_options;
        private String category_name;
        private String brand_name;
        /**
         * start_time and end_time are read-only strings here; a caller parses them for any timing.
         */
        private String start_time;
        private String end_time;
        /**
         * Set only through these setters when a Data is built by hand; Gson fills them from the
         * quantity, max_qty_buy and discount_price keys.
         */
        private String quantity;
        private String max_qty_buy;
        private String discount_price;

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNew_price() {
            return new_price;
        }

        public void setNew_price(String new_price) {
            this.new_price = new_price;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getReview_rating() {
            return review_rating;
        }

        public void setReview_rating(String review_rating) {
            this.review_rating = review_rating;
        }

        public boolean isStock_text() {
            return stock_text;
        }

        public String getHas_options() {
            return has_options;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setMax_qty_buy(String max_qty_buy) {
            this.max_qty_buy = max_qty_buy;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }
    }
}
