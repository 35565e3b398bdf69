/*
 * Holds the AnalyticData reply: a status and one order, with transaction id, affiliation, value,
 * tax, shipping, currency, coupon and its product lines. All amounts and the quantity are strings
 * as the server sent them, so a caller that reports or sums them must parse them first.
 */
package com.shopping.smartafro.model.response;

import java.util.List;

/**
 * Reply of AnalyticData: the figures of one order for the purchase event.
 */
public class AnalyticDataResponse {
    private int status;
    /**
     * Null when the reply has no data key.
     */
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String transaction_id;
        private String affiliation;
        private String value;
        private String tax;
        private String shipping;
        /**
         * The order carries a currency and so does each product line; they are separate keys and
         * nothing here checks that they agree.
         */
        private String currency;
        private String coupon;
        private List<Product> product;

        public String getTransaction_id() {
            return transaction_id;
        }

        public String getAffiliation() {
            return affiliation;
        }

        public String getValue() {
            return value;
        }

        public String getTax() {
            return tax;
        }

        public String getShipping() {
            return shipping;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCoupon() {
            return coupon;
        }

        public List<Product> getProduct() {
            return product;
        }
    }

    /**
     * A nested class of the reply itself, not of Data, so code refers to it as
     * AnalyticDataResponse.Product.
     */
    public static class Product {
        private String product_id;
        private String product_name;
        private String category_name;
        private String price;
        private String currency;
        /**
         * A string, not an int, unlike CartItemV2's qty.
         */
        private String quantity;

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getPrice() {
            return price;
        }

        public String getCurrency() {
            return currency;
        }

        public String getQuantity() {
            return quantity;
        }
    }
}
