/*
 * Maps the order-list reply into a status, a message, one summary per order, and order_status, a
 * list of status names kept apart from the orders. Each summary holds strings for id, date, item
 * count, price, payment mode, status and colour, so a count or a price needs parsing before
 * arithmetic.
 */
package com.shopping.smartafro.model;

import java.util.ArrayList;

/**
 * Reply of get_invoice_V1: the customer's orders and the order status names for the filter.
 */
public class InvoiceResponse {
    private int status;
    private String message;
    private ArrayList<DataBean> data;
    /**
     * Plain strings, not beans. The same key name order_status also appears as a field inside each
     * DataBean.
     */
    private ArrayList<String> order_status;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public ArrayList<String> getOrder_status() {
        return order_status;
    }

    public static class DataBean {
        private String order_id;
        private String order_date;
        private String total_items;
        private String price;
        private String payment_mode;
        private String order_status;
        private String status_color;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_date() {
            return order_date;
        }

        public String getTotal_items() {
            return total_items;
        }

        public String getPrice() {
            return price;
        }

        public String getPayment_mode() {
            return payment_mode;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getStatus_color() {
            return status_color;
        }
    }
}
