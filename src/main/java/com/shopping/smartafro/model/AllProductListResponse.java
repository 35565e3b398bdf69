/*
 * Maps the maincategory_product reply for Gson: a status plus main categories, each holding a
 * product list. @SerializedName ties the camelCase fields to snake_case JSON keys. Every product
 * value is kept as a String, so callers parse numbers themselves, and a key missing from the JSON
 * leaves its field null.
 */
package com.shopping.smartafro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of maincategory_product: products grouped by main category.
 */
public class AllProductListResponse {
    /**
     * Boxed Integer, so a reply without status gives null rather than 0.
     */
    private Integer status;
    /**
     * Maps the JSON key main_category; it is null when the key is missing.
     */
    @SerializedName("main_category")
    private List<MainCategory> mainCategory;

    public Integer getStatus() {
        return status;
    }

    public List<MainCategory> getMainCategory() {
        return mainCategory;
    }

    /**
     * Static nested class, so Gson can build it without an outer AllProductListResponse instance.
     */
    public static class MainCategory {
        private List<Product> product;

        public List<Product> getProduct() {
            return product;
        }

        /**
         * Only keys named here are read; any other product fields in the JSON are ignored.
         */
        public static class Product {
            @SerializedName("product_id")
            private String productId;
            private String name;
            @SerializedName("image_path")
            private String imagePath;
            /**
             * Prices arrive as strings, so amounts must be parsed before doing arithmetic with
             * them.
             */
            private String price;
            @SerializedName("price_after_discount")
            private String priceAfterDiscount;
            @SerializedName("review_rating")
            private String reviewRating;
            @SerializedName("category_name")
            private String categoryName;
            @SerializedName("brand_name")
            private String brandName;
            @SerializedName("new_price")
            private String newPrice;
            /**
             * Stock quantity and max_qty_buy are both strings as well, so callers convert them
             * before comparing against a chosen quantity.
             */
            private String quantity;
            @SerializedName("max_qty_buy")
            private String maxQtyBuy;

            public String getProductId() {
                return productId;
            }

            public String getName() {
                return name;
            }

            public String getImagePath() {
                return imagePath;
            }

            public String getPrice() {
                return price;
            }

            public String getPriceAfterDiscount() {
                return priceAfterDiscount;
            }

            public String getReviewRating() {
                return reviewRating;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getNewPrice() {
                return newPrice;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getMaxQtyBuy() {
                return maxQtyBuy;
            }
        }
    }
}
