/*
 * Gson fills the single Data object from the reply's data key, with the snake_case contact keys
 * mapped by @SerializedName and qrcode read under its own name.
 */
package com.shopping.smartafro.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of qrcode: the customer's QR code image and contact details.
 */
public class MyQrCode {
    /**
     * Null when the reply carries no data key, so callers must check it before reading any contact
     * field.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String qrcode;
        @SerializedName("first_name")
        private String firstName;
        @SerializedName("last_name")
        private String lastName;
        @SerializedName("email_id")
        private String emailId;
        @SerializedName("contact_no")
        private String contactNo;

        public String getQrcode() {
            return qrcode;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getEmailId() {
            return emailId;
        }

        public String getContactNo() {
            return contactNo;
        }
    }
}
