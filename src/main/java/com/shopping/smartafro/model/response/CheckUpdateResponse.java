/*
 * Holds the check_update_V1 reply: a status and data with askupdate, forceupdate and a message.
 * The two update flags are strings, not booleans, so any check compares their text.
 */
package com.shopping.smartafro.model.response;

/**
 * Reply of check_update_V1.
 */
public class CheckUpdateResponse {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String askupdate;
        private String forceupdate;
        private String message;

        public String getAskupdate() {
            return askupdate;
        }

        public String getForceupdate() {
            return forceupdate;
        }

        public String getMessage() {
            return message;
        }
    }
}
