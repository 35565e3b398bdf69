package com.shopping.smartafro.custom.NumberPicker.Interface;

/** Interface definition for a callback to be invoked when user miss use the number picker. */
public interface LimitExceededListener {

    /**
     * Callback method to be invoked when the limit is exceeded.
     *
     * @param limit          current number picker limit
     * @param exceededValue  value the user tried to set the number picker
     */
    void limitExceeded(int limit, int exceededValue);
}
