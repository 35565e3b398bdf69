/*
 * Gson parses the reply into status, message and one Data, which holds the product rows, review
 * totals, a purchase limit and a DynamicFilter. The filter starts as an empty object with an empty
 * list, and its groups are replaced through setDyanamicDataArrayList; each DynamicData pairs a
 * title with its option values. Option values carry their own prices, stock flag and images, plus
 * a selected flag that callers change with setSelected.
 */
package com.shopping.smartafro.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of product_detail_V2. The option groups come from data.dynamic_cart_data, which
 * ProductDetailFragment reads itself (its keys are group titles) into the DynamicFilter; the
 * DynamicFilter is never null, so a product without options shows none.
 */
public class ProductDetailResponse {
    private int status;
    private String message;
    /**
     * Null when the reply has no data key; every product field is reached through it.
     */
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Product_data> product_data;
        /**
         * The review totals and messages are kept as strings exactly as sent; a caller parses them
         * before any arithmetic.
         */
        private String total_review_rating;
        private String total_rating;
        private String total_review;
        private String review_yes;
        private String review_msg;
        /**
         * Read from max_qty_buy as text, so a caller parses it to an int before limiting
         * quantities.
         */
        @SerializedName("max_qty_buy")
        private String maxQtyBuy;
        /**
         * The initializer runs when Gson builds Data through its no-argument constructor, so a
         * reply with no dynamic_filter key still yields an empty filter rather than null.
         */
        @SerializedName("dynamic_filter")
        private DynamicFilter dynamicFilter = new DynamicFilter();

        public List<Product_data> getProduct_data() {
            return product_data;
        }

        public String getTotal_review_rating() {
            return total_review_rating;
        }

        public String getTotal_rating() {
            return total_rating;
        }

        public String getTotal_review() {
            return total_review;
        }

        public String getReview_yes() {
            return review_yes;
        }

        public String getReview_msg() {
            return review_msg;
        }

        public String getMaxQtyBuy() {
            return maxQtyBuy;
        }

        public DynamicFilter getDynamicFilter() {
            return dynamicFilter;
        }
    }

    public static class Product_data {
        private String product_id;
        private String category_id;
        private String name;
        private String image_path;
        private String price;
        private String new_price;
        private String price_after_discount;
        /**
         * False when the key is missing; Gson also reads a quoted string such as "true" as true,
         * and any other string as false.
         */
        private boolean stock_text;
        private String quantity;
        private String description;
        private String dispatch_time;
        private String category_name;
        private String manufacturer_name;
        private String oneday_deal;
        /**
         * Deal times stay as strings; any timing logic must parse start_time, deal_date and
         * end_time itself.
         */
        private String start_time;
        private String deal_date;
        private String end_time;
        private String share_link;

        public String getProduct_id() {
            return product_id;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getName() {
            return name;
        }

        public String getImage_path() {
            return image_path;
        }

        public String getPrice() {
            return price;
        }

        public String getNew_price() {
            return new_price;
        }

        public String getPrice_after_discount() {
            return price_after_discount;
        }

        public boolean isStock_text() {
            return stock_text;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getDescription() {
            return description;
        }

        public String getDispatch_time() {
            return dispatch_time;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getManufacturer_name() {
            return manufacturer_name;
        }

        public String getOneday_deal() {
            return oneday_deal;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getDeal_date() {
            return deal_date;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getShare_link() {
            return share_link;
        }
    }

    public static class DynamicFilter {
        /**
         * Starts empty, so getDyanamicDataArrayList returns a list even before any group is added;
         * the setter stores the caller's list itself, not a copy.
         */
        private ArrayList<DynamicData> dyanamicDataArrayList = new ArrayList<>();

        public ArrayList<DynamicData> getDyanamicDataArrayList() {
            return dyanamicDataArrayList;
        }

        public void setDyanamicDataArrayList(ArrayList<DynamicData> dyanamicDataArrayList) {
            this.dyanamicDataArrayList = dyanamicDataArrayList;
        }

        /**
         * One option group: title names the group and data lists its values.
         */
        public static class DynamicData {
            private String title;
            /**
             * Inside DynamicData the name Data means DynamicData.Data, the option value, not
             * ProductDetailResponse.Data.
             */
            private ArrayList<Data> data;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public ArrayList<Data> getData() {
                return data;
            }

            public void setData(ArrayList<Data> data) {
                this.data = data;
            }

            /**
             * One selectable option value with its own price fields, stock flag, quantity and
             * images.
             */
            public static class Data {
                @SerializedName("options_value_id")
                private String optionsValueId;
                @SerializedName("options_value_name")
                private String optionsValueName;
                private String price;
                private String new_price;
                private String option_title;
                private String price_after_discount;
                private boolean stock_text;
                private String qty;
                /**
                 * Null when the option_images key is missing.
                 */
                @SerializedName("option_images")
                private ArrayList<String> optionImages;
                private boolean selected;

                public String getOptionsValueId() {
                    return optionsValueId;
                }

                public String getOptionsValueName() {
                    return optionsValueName;
                }

                public String getPrice() {
                    return price;
                }

                public String getNew_price() {
                    return new_price;
                }

                public String getOption_title() {
                    return option_title;
                }

                public String getPrice_after_discount() {
                    return price_after_discount;
                }

                public boolean isStock_text() {
                    return stock_text;
                }

                public String getQty() {
                    return qty;
                }

                public ArrayList<String> getOptionImages() {
                    return optionImages;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }
            }
        }
    }
}
