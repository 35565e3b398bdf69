/*
 * Gson maps the category listing into a header with status, message and product count, and a list
 * of Data rows whose camelCase fields take their snake_case keys from @SerializedName.
 */
package com.shopping.smartafro.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of category_product_V2.
 */
public class ProductListItemResponse {
    private int status;
    private String message;
    /**
     * The server's count, read as sent and not derived from data.
     */
    private int noofproduct;
    /**
     * Null when the data key is missing.
     */
    private List<Data> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getNoofproduct() {
        return noofproduct;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        @SerializedName("product_id")
        private String productId;
        private String name;
        @SerializedName("image_path")
        private String imagePath;
        private String price;
        @SerializedName("price_after_discount")
        private String priceAfterDiscount;
        @SerializedName("review_rating")
        private String reviewRating;
        @SerializedName("category_name")
        private String categoryName;
        @SerializedName("brand_name")
        private String brandName;
        /**
         * Unlike the other prices this is a BigDecimal: Gson accepts a JSON number or numeric
         * string here, and any other text makes the whole reply fail to parse.
         */
        @SerializedName("new_price")
        private BigDecimal newPrice;
        /**
         * Not renamed, so it is read from has_options, and stays text.
         */
        private String has_options;
        /**
         * False when the key is missing.
         */
        private boolean stock_text;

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

        public BigDecimal getNewPrice() {
            return newPrice;
        }

        public String getHas_options() {
            return has_options;
        }

        public boolean isStock_text() {
            return stock_text;
        }
    }
}
