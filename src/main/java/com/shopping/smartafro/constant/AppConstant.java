/*
 * Holds the app's shared keys and codes: payment-method codes, query-string pieces, order status
 * texts, fragment tags, intent extra keys, preference keys, sign-in flags, request codes, font
 * asset names and a currency code. Some fields are final and some are not, so the non-final ones
 * can be reassigned by any code at runtime.
 */
package com.shopping.smartafro.constant;

public class AppConstant {
    /**
     * Payment method codes are Strings, so comparisons need equals rather than ==.
     */
    public static String PAY_Bank = "1";
    public static String PAY_MyGate = "2";
    public static String PAY_PayYouMoney = "3";

    public static final int NUM_OF_COLUMNS_PAYMENT = 1;

    /**
     * Each piece starts with "&" and ends with "=", so it follows an earlier parameter and takes
     * its value directly after. PARAM_ORDER has no "&" and so can lead the query, e.g. "order=" +
     * 12 + "&user_id=" + 5 gives "order=12&user_id=5".
     */
    public static final String PARAM_USER_ID = "&user_id=";
    public static final String PARAM_ADDRESS = "&address=";
    public static final String PARAM_PAYMENT_ID = "&payment_method_id=";
    public static final String PARAM_PROMO_CODE = "&promo_code=";
    public static final String PARAM_WALLET_BALANCE_USE = "&wallet_balance_use=";
    public static final String PARAM_MOBILE = "&mobile=";
    public static final String PARAM_ORDER = "order=";

    /**
     * Two separate failure texts exist with different wording, so a check matching one will not
     * match the other.
     */
    public static final String ORDER_PAYMENT_FAILED="Payment failed";
    public static final String ORDER_PAYMENT_FAIL="Payment fail";
    public static final String ORDER_SUCCESS="Payment accepted";

    public static String PRODUCT_ID = "PRODUCT_ID";

    public static String FRAGMENT_CART = "CART";
    public static String FRAGMENT_ERROR = "ERROR";
    public static String FRAGMENT_VIEWALL = "VIEWALL";
    public static String FRAGMENT_SUBCATEGORY = "SUBCATEGORY";
    public static String FRAGMENT_PRODUCTDETAIL = "PRODUCTDETAIL";
    public static String FRAGMENT_WRITEREVIEW = "WRITEREVIEW";
    public static String FRAGMENT_REVIEWLIST = "REVIEWLIST";

    /**
     * Two distinct int flags, 1 and 2, that tell a category apart from a product.
     */
    public static int ISCATEGORY = 1;
    public static int ISPRODUCT = 2;
    public static String CACHE_CATEGORY = "category";

    // ---- INTENT CONSTANT ---- //
    public static String INTENT_CATEGORYNAME = "categoryName";
    /**
     * INTENT_SEARCHCATEGORYID ("categoryID") differs from this key only in letter case. Extra keys
     * are case-sensitive, so the two keys do not share a value.
     */
    public static String INTENT_CATEGORYID = "categoryId";
    public static String INTENT_SUBCATEGORYNAME = "subCategoryName";
    public static String INTENT_SUBCATEGORYID = "subCategoryID";
    public static String INTENT_SEARCHSUGGESTEDKEY = "suggestedkey";
    public static String INTENT_AUTOCOMPLETETEXT = "autocompleteText";
    public static String INTENT_BARCODEFORMAT = "barcodeFromat";
    public static String INTENT_SEARCHCATEGORYID = "categoryID";
    public static String INTENT_SUBCATEGORY = "subCategory";
    public static String INTENT_SECONDSUBATEGORY = "subSubCategory";
    public static String INTENT_PRODUCTFROMBARCODE = "barcodeFromFlag";
    public static String INTENT_FROMBANKACTIVITY = "isFromBank";
    public static String INTENT_CARTORDERAMOUNT = "order_amount";
    public static String INTENT_PROMOCODEACTION = "promoCodeAction";
    public static String INTENT_PROMOCODE = "promoCode";
    public static String INTENT_FROMADDRESSACTIVITY = "isFromAddressPromoCode";
    public static String INTENT_ADDRESSID = "addressId";
    public static String INTENT_ADDRESSEDITMODE = "isEditMode";
    public static String INTENT_ADD_ADDRESS_FROMCART = "addressFromCart";
    /**
     * These values match the PARAM_ names without their "&" and "=", e.g. "payment_method_id".
     */
    public static String INTENT_PAYMENT_ORDER = "order";
    public static String INTENT_PAYMENT_ID = "payment_method_id";
    public static String INTENT_PAYMENT_ADDRESS = "address";
    public static String INTENT_PAYMENT_PROMO_CODE = "promo_code";
    public static String INTENT_PAYMENT_MOBILE = "mobile";
    public static String INTENT_CUSTOMER_ID = "user_id";

    // ---- PREFERENCE KEY ---- //
    public static String PREF_CONTACT_NO = "contactNO";
    public static String PREF_EMAIL_ID = "emailID";
    public static String PREF_DIALCODE = "dialcode";
    public static String PREF_GENDER = "gender";
    public static String PREF_FIRST_NAME = "firstName";
    public static String PREF_LAST_NAME = "lastName";
    public static String PREF_CUSTOMERID = "customerID";
    public static String PREF_BIRTHDATE = "birthDate";
    public static String PREF_USER_PROFILE_URL = "profile";
    public static String PREF_MSGTYPE = "msgtype";
    public static String PREF_TOKEN = "token";
    public static String PREF_APP_TOKEN = "app_token";
    public static String PREF_CUSTOMER_GROUP_ID = "customerGroupId";
    public static String PREF_FAX = "fax";
    public static String PREF_ADDRESS_ID = "address";
    public static String PREF_WISHLIST = "wishlist";
    public static String PREF_WALLET_BALANCE = "walletbalance";
    public static String PREF_CART = "cart";
    public static String PREF_REFERRER = "referrer_code";
    public static String PREF_FCM_KEY = "fcm_key";
    public static String PREF_IP = "ip";
    public static String PREF_COMPANY_REGISTER_NO = "company_register_no";
    public static String PREF_VAT_NO = "vatNo";
    public static String PREF_STORE_ID = "storeId";
    public static String PREF_STATUS = "status";
    public static String PREF_ADDED_DATE = "addedDate";
    public static String PREF_APPROVED = "approved";
    public static String PREF_PASSWORD = "password";
    public static String PREF_SALT = "salt";
    /**
     * "cartItem" and PREF_CART's "cart" are two different preference entries.
     */
    public static String PREF_CARTITEM="cartItem";


    public static final String Is_SignIn = "isSignIn";
    public static final String Is_SignInFromSignup = "isSignInSignup";
    public static final String ISForPaymentModule = "iSForPaymentModule";
    public static final String Is_OtpVerify = "isOtpVerify";


    /**
     * Four distinct request codes let a result handler tell which request returned. All are below
     * 65536.
     */
    public static final int SIGN_IN_REQ = 9999;
    public static final int SIGN_IN_REQ_FOR_WRITEREVIEW = 8888;
    public static final int OTP_IN_REQ = 7777;
    public static final int PROMO_CODE = 6666;


    public static final String LINKURL = "linkurl";
    public static String FROM_CART_OR_WISHLIST = "FromCartOrWishList";
    public static String FROM_NOTIFICATION = "FromNotification";

    /**
     * The Medium constant names the Semibold font file.
     */
    public static final String ProximaNovaBold = "ProximaNova-Bold.otf";
    public static final String ProximaNovaMedium = "ProximaNova-Semibold.otf";
    public static final String ProximaNovaRegular = "ProximaNova-Regular.otf";
    public static final String ProximaNovaLight = "ProximaNova-Light.otf";

    /**
     * ZAR is the ISO 4217 code for the South African rand.
     */
    public static final String TRACK_PARAM_CURRENCY = "ZAR";

    /**
     * Lower-case "promocode" is a different key from INTENT_PROMOCODE's "promoCode".
     */
    public static final String promocode = "promocode";

}
