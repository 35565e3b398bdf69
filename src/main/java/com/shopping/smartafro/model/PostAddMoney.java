/*
 * Gson reads status and message at the top level and the bank details into Data, with every
 * snake_case key mapped by @SerializedName.
 */
package com.shopping.smartafro.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of walletRechargeV1: the deposit instructions.
 */
public class PostAddMoney {
    /**
     * 0 when the reply has no status key, since an int field keeps its default.
     */
    private int status;
    private String message;
    /**
     * Null when the reply has no data key, so callers check it before showing any bank detail.
     */
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Every field is text, including account and branch numbers, so leading zeros in a quoted
     * value are kept as sent.
     */
    public static class Data {
        @SerializedName("bank_name")
        private String bankName;
        @SerializedName("payment_instructions")
        private String paymentInstructions;
        @SerializedName("account_name")
        private String accountName;
        @SerializedName("account_no")
        private String accountNo;
        @SerializedName("branch_code")
        private String branchCode;
        @SerializedName("branch_name")
        private String branchName;
        @SerializedName("beneficiary_ref")
        private String beneficiaryRef;
        @SerializedName("account_type")
        private String accountType;

        public String getBankName() {
            return bankName;
        }

        public String getPaymentInstructions() {
            return paymentInstructions;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public String getBranchCode() {
            return branchCode;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getBeneficiaryRef() {
            return beneficiaryRef;
        }

        public String getAccountType() {
            return accountType;
        }
    }
}
