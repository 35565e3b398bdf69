/*
 * Maps the filter-options reply into up to six sections: brand, review stars, price, availability,
 * discount and dynamic option groups. The fixed sections share Section, which holds a title, an
 * option type name and a typed list of choices. Every choice extends Choice, which adds a selected
 * flag the screen toggles. Dynamic groups are not bound by the mapper; DynamicFilter's list is
 * filled after parsing.
 */
package com.shopping.smartafro.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of filter_option / filter_option2. Each section is optional. dynamic_filter is an object
 * keyed by group name; FilterActivity reads those groups itself and stores them with
 * setDyanamicDataArrayList. "selected" is only kept on the client.
 */
public class FilterModel {
    private int status;
    private String message;
    @SerializedName("brand_list")
    private BrandList brandList;
    private Review review;
    private Price price;
    private Avaibility avaibility;
    private Discount discount;
    @SerializedName("dynamic_filter")
    private DynamicFilter dynamicFilter;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public BrandList getBrandList() {
        return brandList;
    }

    public Review getReview() {
        return review;
    }

    public Price getPrice() {
        return price;
    }

    public Avaibility getAvaibility() {
        return avaibility;
    }

    public Discount getDiscount() {
        return discount;
    }

    public DynamicFilter getDynamicFilter() {
        return dynamicFilter;
    }

    /** A filter section: its title, the option type the request uses, and its choices. */
    public static class Section<D> {
        private String title;
        @SerializedName("option_type_name")
        private String optionTypeName;
        /**
         * Null when the key is absent. setData replaces the whole list.
         */
        private ArrayList<D> data;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOptionTypeName() {
            return optionTypeName;
        }

        public ArrayList<D> getData() {
            return data;
        }

        public void setData(ArrayList<D> data) {
            this.data = data;
        }
    }

    /** A choice in a section; "selected" is only kept on the client. */
    public static class Choice {
        /**
         * Starts false for every parsed choice, because the reply has no such key and a boolean
         * field defaults to false. Only setSelected changes it.
         */
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /** A choice shown by its label and sent by its value. */
    public static class LabelledChoice extends Choice {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Each brand choice pairs manufacturer_id with a display name.
     */
    public static class BrandList extends Section<BrandList.Data> {
        public static class Data extends Choice {
            @SerializedName("manufacturer_id")
            private String manufacturerId;
            private String name;

            public String getManufacturerId() {
                return manufacturerId;
            }

            public String getName() {
                return name;
            }
        }
    }

    public static class Review extends Section<Review.Data> {
        public static class Data extends Choice {
            /**
             * An int, so a missing key gives 0 rather than null.
             */
            private int star;

            public int getStar() {
                return star;
            }

            public void setStar(int star) {
                this.star = star;
            }
        }
    }

    public static class Price extends Section<Price.Data> {
        public static class Data extends Choice {
            /**
             * A price choice has only a value string and no label, unlike availability and
             * discount choices.
             */
            private String value;

            public String getValue() {
                return value;
            }
        }
    }

    public static class Avaibility extends Section<Avaibility.Data> {
        /**
         * Avaibility and Discount data add nothing to LabelledChoice. They are distinct types so
         * that each Section keeps its own element type.
         */
        public static class Data extends LabelledChoice {
        }
    }

    public static class Discount extends Section<Discount.Data> {
        public static class Data extends LabelledChoice {
        }
    }

    public static class DynamicFilter {
        /**
         * Null until setDyanamicDataArrayList is called.
         */
        private ArrayList<DynamicData> dyanamicDataArrayList;

        public ArrayList<DynamicData> getDyanamicDataArrayList() {
            return dyanamicDataArrayList;
        }

        public void setDyanamicDataArrayList(ArrayList<DynamicData> dyanamicDataArrayList) {
            this.dyanamicDataArrayList = dyanamicDataArrayList;
        }

        public static class DynamicData extends Section<DynamicData.Data> {
            public static class Data extends LabelledChoice {
                /**
                 * A dynamic choice adds option_id alongside the inherited label and value.
                 */
                @SerializedName("option_id")
                private String optionId;

                public String getOptionId() {
                    return optionId;
                }
            }
        }
    }
}
