/*
 * Holds shared string constants: date and time patterns in SimpleDateFormat letter syntax, and
 * plain string keys. The public fields declared without final can be reassigned at runtime from
 * anywhere, so their values are shared mutable state.
 */
package com.shopping.smartafro;

public class Constant {

    public static String errorfound = "";
    public static final String BT_DATA = "data";

    //Date format
    public static final String BT_Date_YYYY_MM_DD = "yyyy-MM-dd";
    public static final String BT_Date_MM_dd_yyyy = "MM/dd/yyyy";
    /**
     * Unquoted Z parses an RFC 822 offset such as +0200, while the quoted 'Z' in
     * BT_USER_Formated_Date below matches only a literal Z character.
     */
    public static final String BT_SERVER_Formated_Date = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ";
    public static final String BT_T_Formated_Date = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String BT_USER_Formated_Date = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String BT_Format_DateTime = "dd MMM yyyy hh:mm a";
    public static final String BT_Date_MM_dd_yyyy1 = "MM-dd-yyyy";

    //Time format
    public static final String BT_Time_24 = "HH:mm:ss";
    /**
     * hh pads the 12-hour value, giving "09:05 PM", while the h pattern below gives "9:05 PM".
     */
    public static final String BT_Time_12_With_AmPm = "hh:mm a";
    public static final String BT_Time_12_With_AmPm_h = "h:mm a";
    public static final String BT_Time_AM = "AM";
    public static final String BT_Time_PM = "PM";

    public static final String BT_UTC = "UTC";

    public static final String BT_Server_Format_DateTime = "yyyy-MM-dd HH:mm:ss";

    public static final String BT_Server_Format_DateTime_With_T = "yyyy-MM-dd'T'HH:mm:ss";
    public static String title="title";
    public static String description="description";
    public static String isdynamic="isdynamic";
    public static String categoryid="categoryid";
    public static String productname="productname";
    public static String category="category";

    public static String fromcategoryfilter="fromcategoryfilter";
    public static String fromsearchfilter="fromsearchfilter";
    public static String s="s";
    public static String t="t";
    public static String a="a";
    public static String r="r";
    public static String m="m";
    public static String h="h";
    public static String f="f";
    public static String o="o";
    public static String c="c";
    public static String p="p";
}
