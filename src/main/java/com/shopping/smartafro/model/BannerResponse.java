/*
 * Carries the home banner reply: category tiles in data, plus three advertising banner lists. The
 * three advertising types add nothing to DataBean, so every list holds entries with the same id,
 * name and image path, and code that shows a DataBean can show an entry from any of them. Lists
 * absent from the reply stay null.
 */
package com.shopping.smartafro.model;

import java.util.ArrayList;

/**
 * Reply of banner_api; msgtype chooses how later messages are shown (1 toast, 2 dialog).
 */
public class BannerResponse {
    private int status;
    /**
     * Kept as an int. The values 1 and 2 give the message style named in the class comment, and
     * this class does not check the range.
     */
    private int msgtype;
    private ArrayList<DataBean> data;
    private ArrayList<advertise_banner> advertise_banner;
    private ArrayList<advertise_banner1> advertise_banner1;
    private ArrayList<advertise_banner4> advertise_banner4;

    public int getStatus() {
        return status;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public ArrayList<advertise_banner> getAdvertise_banner() {
        return advertise_banner;
    }

    public ArrayList<advertise_banner1> getAdvertise_banner1() {
        return advertise_banner1;
    }

    public ArrayList<advertise_banner4> getAdvertise_banner4() {
        return advertise_banner4;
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

    /** The advertising banners carry the same fields as a category banner. */
    public static class advertise_banner extends DataBean {
    }

    public static class advertise_banner1 extends DataBean {
    }

    public static class advertise_banner4 extends DataBean {
    }
}
