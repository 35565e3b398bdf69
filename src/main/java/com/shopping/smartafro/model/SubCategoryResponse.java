/*
 * Holds the sub_category reply: status, message, flag and a list of entries with id, name and
 * image path; with no setters, Gson fills each field from the JSON key of the same name.
 */
package com.shopping.smartafro.model;

import java.util.ArrayList;

/**
 * Reply of sub_category.
 */
public class SubCategoryResponse {
    private int status;
    private String message;
    private int flag;
    /**
     * Null, not an empty list, when the reply has no data key.
     */
    private ArrayList<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getFlag() {
        return flag;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String category_id;
        private String category_name;
        private String image_path;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getImage_path() {
            return image_path;
        }
    }
}
