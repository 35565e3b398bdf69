package com.shopping.smartafro.model;

/**
 * Reply of validateCart; allowed false makes the app offer to clear the cart.
 */
public class ValidateCart {
    private boolean allowed;
    private String message;

    public boolean getAllowed() {
        return allowed;
    }

    public String getMessage() {
        return message;
    }
}
