/*
 * Holds the loginV1 reply: an int status, a message and one data object with the customer's
 * account fields. Nothing here has a setter or constructor, so the values come only from JSON
 * deserialization, where each key must match a field name exactly, snake_case included; renaming a
 * field silently leaves it null.
 */
package com.shopping.smartafro.model;

/**
 * Reply of loginV1: the signed-in customer.
 */
public class UserResponse {
    private int status;
    private String message;
    /**
     * Null when the reply has no data key, so a caller should check it before reading the
     * customer.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every field is a String, ids, dates and flags included, so numbers and dates reach the
     * reader as the server wrote them and any parsing is the reader's job.
     */
    public static class DataBean {
        private String customer_id;
        private String first_name;
        private String last_name;
        private String email_id;
        private String contact_no;
        private String dialcode;
        private String gender;
        /**
         * Kept as text; no date format is enforced here.
         */
        private String dob;
        private String vat_no;
        private String company_register_no;
        private String password;
        private String token;
        private String app_token;
        /**
         * Wishlist and cart come as single strings, not lists; their inner format is not parsed
         * here.
         */
        private String wishlist;
        private String address_id;
        private String salt;
        private String cart;
        private String customer_group_id;
        private String ip;
        /**
         * A String, unlike the reply's int status: this is a separate key inside data, and the two
         * can't be compared directly.
         */
        private String status;
        private String approved;
        private String added_date;
        private String store_id;
        private String fax;
        private String profile_pic;

        public String getCustomer_id() {
            return customer_id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getEmail_id() {
            return email_id;
        }

        public String getContact_no() {
            return contact_no;
        }

        public String getDialcode() {
            return dialcode;
        }

        public String getGender() {
            return gender;
        }

        public String getDob() {
            return dob;
        }

        public String getVat_no() {
            return vat_no;
        }

        public String getCompany_register_no() {
            return company_register_no;
        }

        public String getPassword() {
            return password;
        }

        public String getToken() {
            return token;
        }

        public String getApp_token() {
            return app_token;
        }

        public String getWishlist() {
            return wishlist;
        }

        public String getAddress_id() {
            return address_id;
        }

        public String getSalt() {
            return salt;
        }

        public String getCart() {
            return cart;
        }

        public String getCustomer_group_id() {
            return customer_group_id;
        }

        public String getIp() {
            return ip;
        }

        public String getStatus() {
            return status;
        }

        public String getApproved() {
            return approved;
        }

        public String getAdded_date() {
            return added_date;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getFax() {
            return fax;
        }

        public String getProfile_pic() {
            return profile_pic;
        }
    }
}
