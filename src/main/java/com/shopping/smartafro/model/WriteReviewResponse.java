package com.shopping.smartafro.model;

/**
 * Reply of add_review_v1; the caller compares the status as the string "1".
 */
public class WriteReviewResponse {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
