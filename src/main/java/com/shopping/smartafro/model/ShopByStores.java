/*
 * Gson reads status, message and a list of Data tiles, each holding a name, image path and link
 * read from keys of the same names.
 */
package com.shopping.smartafro.model;

import java.util.List;

/**
 * Reply of shopbystore and shopbycountry.
 */
public class ShopByStores {
    private int status;
    private String message;
    /**
     * Null when the data key is missing.
     */
    private List<Data> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String name;
        private String image_path;
        private String link;

        public String getName() {
            return name;
        }

        public String getImage_path() {
            return image_path;
        }

        public String getLink() {
            return link;
        }
    }
}
