/*
 * Holds one shared array of seven category label strings that callers read by index.
 */
package com.shopping.smartafro.util;

public class Data {


    public static final String[] CATEGORY_ARRAY = {
            "Electronics",
            "Fashion",
            "Home & Furniture",
            "Books & More",
            "Automotive",
            "Offer Zone",
            "More Category"

    };


}
