/*
 * Gson reads status, message and a list of DataBean entries, one per saved address, each field
 * taken from the key of the same name.
 */
package com.shopping.smartafro.model;

import java.util.ArrayList;

/**
 * Reply of getaddressV1: the customer's saved addresses.
 */
public class ProfileAddressResponse {
    private int status;
    private String message;
    /**
     * Null when the data key is missing; an empty array gives an empty list.
     */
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
        /**
         * Ids stay strings exactly as sent.
         */
        private String address_id;
        private String customer_id;
        private String first_name;
        private String last_name;
        private String phone;
        /**
         * Free text from the server; no fixed set of types is checked here.
         */
        private String address_type;
        private String complex;
        private String street_address;
        private String suburb;
        private String city;
        /**
         * A string, so codes with leading zeros or letters keep their form.
         */
        private String pincode;
        /**
         * Kept as text, so a caller finds the default address by comparing this string, not a
         * boolean.
         */
        private String is_default;

        public String getAddress_id() {
            return address_id;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress_type() {
            return address_type;
        }

        public String getComplex() {
            return complex;
        }

        public String getStreet_address() {
            return street_address;
        }

        public String getSuburb() {
            return suburb;
        }

        public String getCity() {
            return city;
        }

        public String getPincode() {
            return pincode;
        }

        public String getIs_default() {
            return is_default;
        }
    }
}
