/*
 * Maps a bare status and message reply; status is an int, so a missing key reads as 0.
 */
package com.shopping.smartafro.model;

/**
 * Plain status/message reply (cancel_order).
 */
public class CommanModel {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
