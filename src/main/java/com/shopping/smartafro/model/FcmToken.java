package com.shopping.smartafro.model;

/**
 * Status/message reply of firebase, contactus and notification_deleted.
 */
public class FcmToken {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
