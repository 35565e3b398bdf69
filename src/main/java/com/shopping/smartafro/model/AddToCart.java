/*
 * Holds the status code and message from the add-to-cart reply; Gson fills the fields by name, and
 * only getters are exposed.
 */
package com.shopping.smartafro.model;

/**
 * Reply of AddToCart (type "multiple").
 */
public class AddToCart {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
