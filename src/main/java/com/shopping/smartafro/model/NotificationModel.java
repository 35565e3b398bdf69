/*
 * Gson parses the reply's message object into two lists, common and personal, whose elements share
 * the same four notification keys because Personal inherits every field from Common.
 */
package com.shopping.smartafro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of notification; here "message" is an object holding the two lists.
 */
public class NotificationModel {
    /**
     * Null when the reply has no message key; a message given as a string instead of an object
     * makes Gson reject the whole reply.
     */
    private Message message;

    public Message getMessage() {
        return message;
    }

    public static class Message {
        /**
         * Either list is null when its key is absent.
         */
        private List<Common> common;
        private List<Personal> personal;

        public List<Common> getCommon() {
            return common;
        }

        public List<Personal> getPersonal() {
            return personal;
        }
    }

    public static class Common {
        @SerializedName("notification_id")
        private String notificationId;
        @SerializedName("notification_title")
        private String notificationTitle;
        @SerializedName("notification_date_time")
        private String notificationDateTime;
        @SerializedName("notification_description")
        private String notificationDescription;

        public String getNotificationId() {
            return notificationId;
        }

        public String getNotificationTitle() {
            return notificationTitle;
        }

        public String getNotificationDateTime() {
            return notificationDateTime;
        }

        public String getNotificationDescription() {
            return notificationDescription;
        }
    }

    /** Same fields as a common notification. */
    public static class Personal extends Common {
    }
}
