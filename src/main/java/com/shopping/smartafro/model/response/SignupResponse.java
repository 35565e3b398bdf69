package com.shopping.smartafro.model.response;

/**
 * Reply of signupV1; hash_code goes with the OTP to verify_otp.
 */
public class SignupResponse {
    private int status;
    private String message;
    private String hash_code;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getHash_code() {
        return hash_code;
    }
}
