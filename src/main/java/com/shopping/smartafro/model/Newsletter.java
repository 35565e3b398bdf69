/*
 * Gson reads the reply's status into an int, 0 when absent, and its message.
 */
package com.shopping.smartafro.model;

/**
 * Reply of newsletter.
 */
public class Newsletter {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
