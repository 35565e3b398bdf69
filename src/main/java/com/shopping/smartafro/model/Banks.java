/*
 * Maps the bank-account reply into a status, a message and a list of accounts, with each account
 * field bound to its snake_case key through Gson's SerializedName. The object has getters only, so
 * its values are the ones set when the reply is parsed. A missing key leaves its field null, and a
 * missing status reads as 0.
 */
package com.shopping.smartafro.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getbank: the customer's bank accounts.
 */
public class Banks {
    private int status;
    private String message;
    private ArrayList<Data> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * One saved bank account, with every value held as a string, the default marker included, so
     * callers compare text rather than a boolean or a number.
     */
    public static class Data {
        @SerializedName("customer_bank_detail_id")
        private String customerBankDetailId;
        @SerializedName("customer_id")
        private String customerId;
        @SerializedName("bank_name")
        private String bankName;
        @SerializedName("account_holder_name")
        private String accountHolderName;
        /**
         * The account number is a String, so leading zeros survive the mapping, which an int or
         * long would drop.
         */
        @SerializedName("account_no")
        private String accountNo;
        @SerializedName("account_type")
        private String accountType;
        @SerializedName("branch_name")
        private String branchName;
        @SerializedName("branch_code")
        private String branchCode;
        @SerializedName("swift_code")
        private String swiftCode;
        /**
         * The is_default value is kept as the raw string the server sends, and nothing here turns
         * it into a boolean.
         */
        @SerializedName("is_default")
        private String isDefault;

        public String getCustomerBankDetailId() {
            return customerBankDetailId;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getBankName() {
            return bankName;
        }

        public String getAccountHolderName() {
            return accountHolderName;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public String getAccountType() {
            return accountType;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getBranchCode() {
            return branchCode;
        }

        public String getSwiftCode() {
            return swiftCode;
        }

        public String getIsDefault() {
            return isDefault;
        }
    }
}
