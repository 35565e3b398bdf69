/*
 * Maps the same category reply as MainCategoryResponse, but adds flag and exposes getters only.
 * Gson skips keys a class does not declare, so both classes can parse one reply, each keeping only
 * its own fields.
 */
package com.shopping.smartafro.model;

import java.util.ArrayList;

/**
 * Reply of main_category as the home category grid reads it; flag picks the screen a tap opens.
 */
public class MainCategoryResponse1 {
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

    public static class DataBean {
        private String category_id;
        private String category_name;
        private String image_path;
        /**
         * A string, so callers compare its text to choose the screen.
         */
        private String flag;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getImage_path() {
            return image_path;
        }

        public String getFlag() {
            return flag;
        }
    }
}
