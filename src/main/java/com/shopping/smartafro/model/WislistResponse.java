/*
 * Holds the wishlist reply: a status, a message and the saved products, which Gson fills by field
 * name; the nested Product type belongs to this reply and is separate from
 * AnalyticDataResponse.Product.
 */
package com.shopping.smartafro.model;

import java.util.List;

/**
 * Reply of wishlist (status=2).
 */
public class WislistResponse {
    private int status;
    private String message;
    private List<Product> product;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Product> getProduct() {
        return product;
    }

    public static class Product {
        private String product_id;
        private String name;
        private String cover_image;
        /**
         * Both prices stay strings as sent; neither is derived from the other here.
         */
        private String price;
        private String price_after_discount;
        /**
         * A string, not a boolean, so a check must compare its text.
         */
        private String has_options;

        public String getProduct_id() {
            return product_id;
        }

        public String getName() {
            return name;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_after_discount() {
            return price_after_discount;
        }

        public String getHas_options() {
            return has_options;
        }
    }
}
