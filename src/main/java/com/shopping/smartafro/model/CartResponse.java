/*
 * Maps the priced cart reply: status and message at the top, then a Data object with product
 * lines, extra rows of title, tag and value, the order total, the wallet balance, one delivery
 * address and a promo code result. All amounts are strings as sent. Extra is filled from the
 * reply, while Extra1 rows are built on the client through their constructor and stored with
 * setExtra1List. Apart from that setter, the nested types expose getters only.
 */
package com.shopping.smartafro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Cart_v2: priced cart lines, totals, wallet balance, delivery address and promo result.
 */
public class CartResponse {
    private int status;
    private String message;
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
        private List<Product> product;
        private List<Extra> extra;
        /**
         * order_amount and wallet_amount are strings, so callers must parse them before comparing
         * or subtracting, and a missing key leaves them null.
         */
        private String order_amount;
        private String wallet_amount;
        /**
         * Holds a single address, not a list: the reply carries one delivery address for the cart,
         * and this is null when the key is absent.
         */
        private Address address;
        /**
         * Result of applying a promo code, with its own status and message, so the code's outcome
         * is read from here and not from the outer status.
         */
        private PromoCode promo_code;
        /**
         * Set only through setExtra1List, since the rows are created on the client.
         */
        private List<Extra1> extra1List;

        public List<Product> getProduct() {
            return product;
        }

        public List<Extra> getExtra() {
            return extra;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getWallet_amount() {
            return wallet_amount;
        }

        public Address getAddress() {
            return address;
        }

        public PromoCode getPromo_code() {
            return promo_code;
        }

        public void setExtra1List(List<Extra1> extra1List) {
            this.extra1List = extra1List;
        }
    }

    public static class Product {
        private String product_id;
        private String name;
        private String price;
        /**
         * price and new_price sit side by side, and total is the line amount as the server reports
         * it; nothing here computes it.
         */
        private String new_price;
        private String total;
        private String qty;
        private String cover_image;
        private String category_name;
        /**
         * Spelled exactly as the field name Gson matches by default, so renaming it would stop it
         * binding unless a SerializedName is added.
         */
        private String prodcut_error_message;
        /**
         * The options chosen for this line, each a value id with its option name and value name.
         */
        @SerializedName("options_data")
        private List<OptionsDatum> optionsData;

        public String getProduct_id() {
            return product_id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getNew_price() {
            return new_price;
        }

        public String getTotal() {
            return total;
        }

        public String getQty() {
            return qty;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getProdcut_error_message() {
            return prodcut_error_message;
        }

        public List<OptionsDatum> getOptionsData() {
            return optionsData;
        }
    }

    public static class OptionsDatum {
        @SerializedName("options_value_id")
        private String optionsValueId;
        @SerializedName("options_name")
        private String optionsName;
        @SerializedName("options_value_name")
        private String optionsValueName;

        public String getOptionsValueId() {
            return optionsValueId;
        }

        public String getOptionsName() {
            return optionsName;
        }

        public String getOptionsValueName() {
            return optionsValueName;
        }
    }

    public static class Extra {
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
     * Same three fields as Extra, but built by the client through this constructor rather than
     * parsed.
     */
    public static class Extra1 {
        private String title;
        private String tag;
        private String value;

        public Extra1(String title, String tag, String value) {
            this.title = title;
            this.tag = tag;
            this.value = value;
        }
    }

    public static class Address {
        private String address_id;
        private String customer_id;
        private String first_name;
        private String last_name;
        private String phone;
        private String address_type;
        private String complex;
        private String street_address;
        private String suburb;
        private String city;
        private String pincode;

        public String getAddress_id() {
            return address_id;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress_type() {
            return address_type;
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
    }

    /**
     * Carries its own int status, its message and the code itself, apart from the reply's
     * top-level status.
     */
    public static class PromoCode {
        private int status;
        private String message;
        private String promo_code;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getPromo_code() {
            return promo_code;
        }
    }
}
