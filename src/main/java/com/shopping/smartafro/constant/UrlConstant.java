/*
 * Server endpoint URLs, mostly built from APPLICATION_URL when the class loads. GOTO_CART_API is a
 * full literal. Reassigning APPLICATION_URL later leaves every already-built final URL unchanged.
 */
package com.shopping.smartafro.constant;

public class UrlConstant {


    public static String APPLICATION_URL = "http://store.example/";

    public static final String NEW_BASE_URL = APPLICATION_URL + "API/Customers/";

    public static final String GOTO_CART_API="http://store.example/API/Customers/Cart_v2";

    public static final String PAYMENT_PROCESS_API= NEW_BASE_URL + "PaymentProcess?";

    public static final String PAYMENT_STATUS_API= NEW_BASE_URL + "PaymentFinalStatus";

    public static final String CHECKOUT_API= APPLICATION_URL + "mobile/checkout";

    public static final String BANKPAYMENT_API= APPLICATION_URL + "mobile/bank_payment";

}
