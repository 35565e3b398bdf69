/*
 * Gson parses one wallet reply into a balance string and three independent lists, each element
 * being one of the nested classes. The lists are read from the history, recharge_history and
 * wallet_withdrawal_request keys, and any of them is null when its key is missing. All amounts and
 * dates stay as strings, so any arithmetic or date handling needs the caller to parse them first.
 */
package com.shopping.smartafro.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of walletV1: balance and the three histories. Credit, debit, remarks and status may be
 * null (or the text "null").
 */
public class MyWalletModel {
    /**
     * Kept as the server's string; a caller must parse it before any sum, and handle the null or
     * empty case.
     */
    private String balance;
    private ArrayList<History> history;
    @SerializedName("recharge_history")
    private ArrayList<RechargeHistory> rechargeHistory;
    @SerializedName("wallet_withdrawal_request")
    private ArrayList<WalletWithdrawalRequest> walletWithdrawalRequest;

    public String getBalance() {
        return balance;
    }

    public ArrayList<History> getHistory() {
        return history;
    }

    public ArrayList<RechargeHistory> getRechargeHistory() {
        return rechargeHistory;
    }

    public ArrayList<WalletWithdrawalRequest> getWalletWithdrawalRequest() {
        return walletWithdrawalRequest;
    }

    /**
     * One ledger line; credit, debit and balance are separate strings, so a caller parses each on
     * its own rather than deriving one from the others.
     */
    public static class History {
        private String id;
        @SerializedName("date_time")
        private String dateTime;
        private String description;
        private String credit;
        private String debit;
        private String balance;
        private String remarks;

        public String getId() {
            return id;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getDescription() {
            return description;
        }

        public String getCredit() {
            return credit;
        }

        public String getDebit() {
            return debit;
        }

        public String getBalance() {
            return balance;
        }

        public String getRemarks() {
            return remarks;
        }
    }

    /**
     * One recharge entry; status and amount are text, and referenceNumber is read from the
     * reference_number key.
     */
    public static class RechargeHistory {
        private String id;
        @SerializedName("date_time")
        private String dateTime;
        private String description;
        /**
         * Raw text; no set of allowed values is enforced here, so callers compare against whatever
         * the server sends.
         */
        private String status;
        private String amount;
        @SerializedName("reference_number")
        private String referenceNumber;

        public String getId() {
            return id;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getDescription() {
            return description;
        }

        public String getStatus() {
            return status;
        }

        public String getAmount() {
            return amount;
        }

        public String getReferenceNumber() {
            return referenceNumber;
        }
    }

    /**
     * One withdrawal request: amount and remark, the bank account fields, then adminRemark and
     * dateTimeAdminUpdates read from the admin_remark and date_time_admin_updates keys.
     */
    public static class WalletWithdrawalRequest {
        /**
         * Read from wallet_withdrawal_id, unlike the plain id key of the other two entry types.
         */
        @SerializedName("wallet_withdrawal_id")
        private String walletWithdrawalId;
        @SerializedName("date_time")
        private String dateTime;
        private String remark;
        /**
         * Raw text with no fixed set of values checked here, so callers compare against the exact
         * strings the server sends.
         */
        private String status;
        private String amount;
        @SerializedName("reference_number")
        private String referenceNumber;
        @SerializedName("bank_name")
        private String bankName;
        @SerializedName("account_holder_name")
        private String accountHolderName;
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
         * Null whenever the reply omits admin_remark for this request.
         */
        @SerializedName("admin_remark")
        private String adminRemark;
        @SerializedName("date_time_admin_updates")
        private String dateTimeAdminUpdates;

        public String getWalletWithdrawalId() {
            return walletWithdrawalId;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getRemark() {
            return remark;
        }

        public String getStatus() {
            return status;
        }

        public String getAmount() {
            return amount;
        }

        public String getReferenceNumber() {
            return referenceNumber;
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

        public String getAdminRemark() {
            return adminRemark;
        }

        public String getDateTimeAdminUpdates() {
            return dateTimeAdminUpdates;
        }
    }
}
