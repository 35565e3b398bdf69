/*
 * Maps one order's detail into a status, a message and a DataBean. The DataBean holds the order's
 * ids, dates, payment method and status, then nested parts: a delivery address, product lines with
 * their chosen options, extra rows of title, tag and value, and tracking steps. The nested beans
 * are bound by field name, so fields must keep the reply's snake_case keys. Every value is a
 * string, including dates, colours and the cancel flag, so callers format or parse them
 * themselves.
 */
package com.shopping.smartafro.model;

import java.util.ArrayList;

/**
 * Reply of get_invoice_detail_V1: one order with its address, lines, totals and tracking.
 */
public class InvoiceDetailResponse {
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * inv_id and invoice_id are separate keys. The getter for invoice_id is named
         * getinvoice_id with a lowercase i, so callers must use that exact name.
         */
        private String inv_id;
        private String invoice_id;
        private String order_date;
        /**
         * Dates arrive as strings in the server's format, and no parsing happens here.
         */
        private String expected_date;
        private String payment_method;
        private String order_status;
        /**
         * Kept as text; turning it into a colour is left to the caller.
         */
        private String status_color;
        /**
         * A string, not a boolean, so callers compare its text.
         */
        private String cancel_button;
        private AddressBean address;
        private ArrayList<ProductsBean> products;
        private ArrayList<ExtraParamsBean> extra_params;
        private ArrayList<OrderTrackInfoBean> order_track_info;

        public String getInv_id() {
            return inv_id;
        }

        public String getinvoice_id() {
            return invoice_id;
        }

        public String getOrder_date() {
            return order_date;
        }

        public String getExpected_date() {
            return expected_date;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getStatus_color() {
            return status_color;
        }

        public String getCancel_button() {
            return cancel_button;
        }

        public AddressBean getAddress() {
            return address;
        }

        public ArrayList<ProductsBean> getProducts() {
            return products;
        }

        public ArrayList<ExtraParamsBean> getExtra_params() {
            return extra_params;
        }

        public ArrayList<OrderTrackInfoBean> getOrder_track_info() {
            return order_track_info;
        }

        public static class AddressBean {
            private String first_name;
            private String last_name;
            private String complex;
            private String street_address;
            private String suburb;
            private String city;
            private String pincode;
            private String phone;

            public String getFirst_name() {
                return first_name;
            }

            public String getLast_name() {
                return last_name;
            }

            public String getComplex() {
                return complex;
            }

            public String getStreet_address() {
                return street_address;
            }

            public String getSuburb() {
                return suburb;
            }

            public String getCity() {
                return city;
            }

            public String getPincode() {
                return pincode;
            }

            public String getPhone() {
                return phone;
            }
        }

        /**
         * Each product line carries its price and quantity as strings, and no line total is
         * stored. A total would be price times quantity after parsing: for example, "50.00" and
         * "3" give 150.0.
         */
        public static class ProductsBean {
            private String product_id;
            private String name;
            private String price;
            private String quantity;
            private String image_path;
            private String review_rating;
            private ArrayList<OptionsDetailBean> options_detail;

            public String getProduct_id() {
                return product_id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getImage_path() {
                return image_path;
            }

            public String getReview_rating() {
                return review_rating;
            }

            public ArrayList<OptionsDetailBean> getOptions_detail() {
                return options_detail;
            }

            /**
             * Same three option fields as CartResponse.OptionsDatum, here bound by field name
             * instead of SerializedName.
             */
            public static class OptionsDetailBean {
                private String options_value_id;
                private String options_name;
                private String options_value_name;

                public String getOptions_value_id() {
                    return options_value_id;
                }

                public String getOptions_name() {
                    return options_name;
                }

                public String getOptions_value_name() {
                    return options_value_name;
                }
            }
        }

        /**
         * Same shape as CartResponse.Extra, with title, tag and value held as strings.
         */
        public static class ExtraParamsBean {
            private String title;
            private String tag;
            private String value;

            public String getTitle() {
                return title;
            }

            public String getTag() {
                return tag;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * One tracking step with its status name, creation time, description and its own colour.
         * The list keeps the reply's order, since nothing here sorts it.
         */
        public static class OrderTrackInfoBean {
            /**
             * A String here, unlike the int status at the top of the reply.
             */
            private String status;
            private String created_on;
            private String description;
            private String status_color;

            public String getStatus() {
                return status;
            }

            public String getCreated_on() {
                return created_on;
            }

            public String getDescription() {
                return description;
            }

            public String getStatus_color() {
                return status_color;
            }
        }
    }
}
