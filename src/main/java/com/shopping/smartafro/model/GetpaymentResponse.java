/*
 * Maps the payment-methods reply into a status, a message and a list of methods, each with an id,
 * a display name and an image path. The list is null when the key is absent.
 */
package com.shopping.smartafro.model;

import java.util.ArrayList;

/**
 * Reply of get_payment_method_v1.
 */
public class GetpaymentResponse {
    private int status;
    private String message;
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
        private String payment_method_id;
        private String name;
        private String image_path;

        public String getPayment_method_id() {
            return payment_method_id;
        }

        public String getName() {
            return name;
        }

        public String getImage_path() {
            return image_path;
        }
    }
}
