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

    public static class BrandList {
        private String title;
        @SerializedName("option_type_name")
        private String optionTypeName;
        private ArrayList<Data> data;

        public String getTitle() {
            return title;
        }

        public String getOptionTypeName() {
            return optionTypeName;
        }

        public ArrayList<Data> getData() {
            return data;
        }

        public static class Data {
            @SerializedName("manufacturer_id")
            private String manufacturerId;
            private String name;
            private boolean selected;

            public String getManufacturerId() {
                return manufacturerId;
            }

            public String getName() {
                return name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }

    public static class Review {
        private String title;
        @SerializedName("option_type_name")
        private String optionTypeName;
        private ArrayList<Data> data;

        public String getTitle() {
            return title;
        }

        public String getOptionTypeName() {
            return optionTypeName;
        }

        public ArrayList<Data> getData() {
            return data;
        }

        public void setData(ArrayList<Data> data) {
            this.data = data;
        }

        public static class Data {
            private int star;
            private boolean selected;

            public int getStar() {
                return star;
            }

            public void setStar(int star) {
                this.star = star;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }

    public static class Price {
        private String title;
        @SerializedName("option_type_name")
        private String optionTypeName;
        private ArrayList<Data> data;

        public String getTitle() {
            return title;
        }

        public String getOptionTypeName() {
            return optionTypeName;
        }

        public ArrayList<Data> getData() {
            return data;
        }

        public static class Data {
            private String value;
            private boolean selected;

            public String getValue() {
                return value;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }

    public static class Avaibility {
        private String title;
        @SerializedName("option_type_name")
        private String optionTypeName;
        private ArrayList<Data> data;

        public String getTitle() {
            return title;
        }

        public String getOptionTypeName() {
            return optionTypeName;
        }

        public ArrayList<Data> getData() {
            return data;
        }

        public static class Data {
            private String label;
            private String value;
            private boolean selected;

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }

    public static class Discount {
        private String title;
        @SerializedName("option_type_name")
        private String optionTypeName;
        private ArrayList<Data> data;

        public String getTitle() {
            return title;
        }

        public String getOptionTypeName() {
            return optionTypeName;
        }

        public ArrayList<Data> getData() {
            return data;
        }

        public static class Data {
            private String label;
            private String value;
            private boolean selected;

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }

    public static class DynamicFilter {
        private ArrayList<DynamicData> dyanamicDataArrayList;

        public ArrayList<DynamicData> getDyanamicDataArrayList() {
            return dyanamicDataArrayList;
        }

        public void setDyanamicDataArrayList(ArrayList<DynamicData> dyanamicDataArrayList) {
            this.dyanamicDataArrayList = dyanamicDataArrayList;
        }

        public static class DynamicData {
            private String title;
            @SerializedName("option_type_name")
            private String optionTypeName;
            private ArrayList<Data> data;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getOptionTypeName() {
                return optionTypeName;
            }

            public ArrayList<Data> getData() {
                return data;
            }

            public void setData(ArrayList<Data> data) {
                this.data = data;
            }

            public static class Data {
                @SerializedName("option_id")
                private String optionId;
                private String label;
                private String value;
                private boolean selected;

                public String getOptionId() {
                    return optionId;
                }

                public String getLabel() {
                    return label;
                }

                public String getValue() {
                    return value;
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
