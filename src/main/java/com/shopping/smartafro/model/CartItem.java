/*
 * Maps the server-side cart into a status and a list of lines, each holding product id, quantity,
 * name, price and category name. Only product id and quantity have setters, so callers can change
 * those two on a parsed line, while name, price and category stay as received.
 */
package com.shopping.smartafro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of cartlist (status=1): the cart stored on the server.
 */
public class CartItem {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Product> product;

        public List<Product> getProduct() {
            return product;
        }

        public static class Product {
            @SerializedName("product_id")
            private String productId;
            /**
             * Quantity and price are strings as sent, so any arithmetic needs them parsed first.
             */
            private String qty;
            private String name;
            private String price;
            @SerializedName("category_name")
            private String categoryName;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getQty() {
                return qty;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getCategoryName() {
                return categoryName;
            }
        }
    }
}
