/*
 * Gson reads the reply's status into an int, 0 when absent, and its message text.
 */
package com.shopping.smartafro.model;

/**
 * Reply of wallet_withdrawalV1 and walletTransferV1.
 */
public class PostWallet {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
