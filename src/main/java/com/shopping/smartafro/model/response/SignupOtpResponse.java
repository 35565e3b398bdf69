/*
 * Holds the verify_otp reply: status, message and the new customer's fields, among them app_token,
 * all filled by Gson from keys of the same names.
 */
package com.shopping.smartafro.model.response;

/**
 * Reply of verify_otp; the new customer comes under the key "date".
 */
public class SignupOtpResponse {
    private int status;
    private String message;
    /**
     * Null when the reply has no date key.
     */
    private Date date;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Inside this file the name Date means this nested class, not java.util.Date; code that
     * imports java.util.Date must write SignupOtpResponse.Date to reach this type.
     */
    public static class Date {
        private String customer_id;
        private String first_name;
        private String last_name;
        private String email_id;
        private String contact_no;
        private String gender;
        private String dob;
        private String app_token;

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

        public String getGender() {
            return gender;
        }

        public String getDob() {
            return dob;
        }

        public String getApp_token() {
            return app_token;
        }
    }
}
