/*
 * Maps the category reply into a status, a message and a list of categories. Unlike most models
 * here, DataBean has setters for id, name and image path, so callers can build or edit entries by
 * hand as well as receive them parsed.
 */
package com.shopping.smartafro.model;

import java.util.ArrayList;

/**
 * Reply of main_category as the drawer and banners read it.
 */
public class MainCategoryResponse {
    private int status;
    private String message;
    private ArrayList<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * Field names double as reply keys, so renaming one stops it being filled.
     */
    public static class DataBean {
        private String category_id;
        private String category_name;
        private String image_path;

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }
    }
}
