/*
 * Builds Firebase Analytics event bundles for product impressions, clicks, detail views, cart
 * changes, checkout steps and purchases, and logs them through one shared FirebaseAnalytics
 * instance. The helper is a lazily created singleton, and initialize must run with a Context
 * before any track method because each logs through the field it sets. Each method copies item
 * fields into a per-item Bundle with the price parsed to a double, then nests the item bundles
 * under ITEMS in an outer bundle. Impression tracking keeps a running item index in SAPreferences,
 * and the checkout events read the current cart from AddToCartHandler. Every method catches and
 * prints its exceptions, so a bad field drops that event without reaching the caller.
 */
package com.shopping.smartafro.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.shopping.smartafro.model.ProductItemResponse;
import com.shopping.smartafro.model.ProductListItemResponse;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.CartItemV2;
import com.shopping.smartafro.model.response.AnalyticDataResponse;
import com.shopping.smartafro.preferences.SAPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseHelper {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static FirebaseHelper Instance;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static FirebaseHelper getInstance() {
        // Creation is locked on the class so concurrent first calls still end up sharing one
        // instance.
        synchronized (FirebaseHelper.class) {
            if (Instance == null) {
                Instance = new FirebaseHelper();
            }
        }
        return Instance;
    }

    /**
     * Initialises Firebase Analytics
     */
    public void initialize(Context context) {
        // Until this runs the field is null, so a track call throws a NullPointerException that
        // its catch prints, and the event is lost.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Logs one view_search_results event for a page of list results, giving each item an index
     * that continues from the count stored in preferences.
     */
    public void trackProductImpr(List<ProductListItemResponse.Data> arrProductList) {

        try {
            ArrayList<Bundle> arrayList = new ArrayList<>();

            // The counter persists across calls, so indexes keep rising from page to page instead
            // of restarting at 0.
            int productImpCount = SAPreferences.getInstance().getProductImpCount();

            for (int i = 0; i < arrProductList.size(); i++) {

                ProductListItemResponse.Data dataItem = arrProductList.get(i);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, dataItem.getProductId());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, dataItem.getName());
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, dataItem.getCategoryName());
                bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, dataItem.getBrandName());
                // The price is logged at double precision without passing through float.
                bundle.putDouble(FirebaseAnalytics.Param.PRICE, dataItem.getNewPrice().doubleValue());
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "ZAR");
                // Increment first and store count minus one, so the index is the pre-increment
                // value: with a stored count of 5 and three items the indexes are 5, 6 and 7 and
                // the saved count ends at 8.
                productImpCount = productImpCount + 1;
                bundle.putLong(FirebaseAnalytics.Param.INDEX, productImpCount - 1);
                arrayList.add(bundle);
                // Saved after each item, so if a later item throws, the stored count already
                // includes the earlier items even though no event is logged.
                SAPreferences.getInstance().edit().saveProductImpCount(productImpCount).apply();
            }
            Bundle bv = new Bundle();
            bv.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, arrayList);
            // The list name is fixed here, not taken from the caller.
            bv.putString(FirebaseAnalytics.Param.ITEM_LIST, "Search Results");
            mFirebaseAnalytics.logEvent("view_search_results", bv);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same impression logging for ProductItemResponse data, sharing the same stored counter; here
     * the price arrives as a string, and a non-numeric value aborts the whole event.
     */
    public void trackProductImprisson(List<ProductItemResponse.Data> arrProductList) {

        try {
            ArrayList<Bundle> arrayList = new ArrayList<>();

            int productImpCount = SAPreferences.getInstance().getProductImpCount();

            for (int i = 0; i < arrProductList.size(); i++) {

                ProductItemResponse.Data dataItem = arrProductList.get(i);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, dataItem.getProduct_id());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, dataItem.getName());
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, dataItem.getCategory_name());
                bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, dataItem.getBrand_name());
                bundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(dataItem.getNew_price()));
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "ZAR");
                productImpCount = productImpCount + 1;
                bundle.putLong(FirebaseAnalytics.Param.INDEX, productImpCount - 1);
                SAPreferences.getInstance().edit().saveProductImpCount(productImpCount).apply();
                arrayList.add(bundle);
            }

            Bundle bv = new Bundle();
            bv.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, arrayList);
            bv.putString(FirebaseAnalytics.Param.ITEM_LIST, "Search Results");
            mFirebaseAnalytics.logEvent("view_search_results", bv);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Logs select_content for one tapped product; the index is the caller's adapter position, not
     * the stored impression counter, and the single item bundle is nested with putBundle rather
     * than as a list.
     */
    public void trackProductClickEvent(String productId, String prodctName, String category, String brandName, String prodctPrice, int adapterPosition) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, prodctName);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
            bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, brandName);
            // Double.parseDouble throws on null or non-numeric text, and the catch then drops the
            // event.
            bundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(prodctPrice));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "ZAR");
            bundle.putLong(FirebaseAnalytics.Param.INDEX, adapterPosition);

            Bundle bv = new Bundle();
            bv.putBundle(FirebaseAnalytics.Param.ITEMS, bundle);
            bv.putString(FirebaseAnalytics.Param.ITEM_LIST, "Search Results");
            mFirebaseAnalytics.logEvent("select_content", bv);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs the standard VIEW_ITEM event for a product detail; unlike the click event it carries no
     * index or list name.
     */
    public void trackProductDetailEvent(String productId, String prodctName, String category, String brandName, String prodctPrice) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, prodctName);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
            bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, brandName);
            bundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(prodctPrice));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "ZAR");

            Bundle bv = new Bundle();
            bv.putBundle(FirebaseAnalytics.Param.ITEMS, bundle);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bv);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs add_to_cart with the quantity the caller passes in.
     */
    public void trackAddToCartEvent(String productId, String prodctName, String category, String brandName, String prodctPrice, int qty) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, prodctName);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
            bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, brandName);
            bundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(prodctPrice));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "ZAR");
            bundle.putLong(FirebaseAnalytics.Param.QUANTITY, qty);

            Bundle bv = new Bundle();
            bv.putBundle(FirebaseAnalytics.Param.ITEMS, bundle);
            mFirebaseAnalytics.logEvent("add_to_cart", bv);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the same bundle as trackAddToCartEvent but logs it as remove_from_cart.
     */
    public void trackRemoveToCartEvent(String productId, String prodctName, String category, String brandName, String prodctPrice, int qty) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, prodctName);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
            bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, brandName);
            bundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(prodctPrice));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "ZAR");
            bundle.putLong(FirebaseAnalytics.Param.QUANTITY, qty);

            Bundle bv = new Bundle();
            bv.putBundle(FirebaseAnalytics.Param.ITEMS, bundle);
            mFirebaseAnalytics.logEvent("remove_from_cart", bv);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs begin_checkout as step 1 with every item in the shared cart; a null cart map logs
     * nothing, while an empty map logs the event with an empty item list.
     */
    public void trackFirstCheckoutEvent() {

        try {
            ArrayList<Bundle> arrayList = new ArrayList<>();

            Map<String, CartItemV2> mapCartItems = AddToCartHandler.getCart().getArrCartItem();

            if (mapCartItems != null) {

                for (Map.Entry<String, CartItemV2> item : mapCartItems.entrySet()) {

                    CartItemV2 cartItem = item.getValue();

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, cartItem.getProductId());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, cartItem.getProductName());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, cartItem.getCategory_name());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, cartItem.getManufacturer_name());
                    // Cart prices are strings, so one unparsable price cancels the event for the
                    // whole cart.
                    bundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(cartItem.getPrice()));
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, "ZAR");
                    bundle.putLong(FirebaseAnalytics.Param.QUANTITY, cartItem.getQty());
                    arrayList.add(bundle);
                }

                Bundle bv = new Bundle();
                bv.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, arrayList);
                bv.putLong(FirebaseAnalytics.Param.CHECKOUT_STEP, 1);
                mFirebaseAnalytics.logEvent("begin_checkout", bv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the same cart item list as trackFirstCheckoutEvent, adds step 2 and the caller's
     * checkout option, and logs checkout_progress.
     */
    public void trackSecondCheckoutEvent(String checkoutOption) {

        try {
            ArrayList<Bundle> arrayList = new ArrayList<>();

            Map<String, CartItemV2> mapCartItems = AddToCartHandler.getCart().getArrCartItem();

            if (mapCartItems != null) {

                for (Map.Entry<String, CartItemV2> item : mapCartItems.entrySet()) {

                    CartItemV2 cartItem = item.getValue();

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, cartItem.getProductId());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, cartItem.getProductName());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, cartItem.getCategory_name());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, cartItem.getManufacturer_name());
                    bundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(cartItem.getPrice()));
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, "ZAR");
                    bundle.putLong(FirebaseAnalytics.Param.QUANTITY, cartItem.getQty());
                    arrayList.add(bundle);
                }

                Bundle bv = new Bundle();
                bv.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, arrayList);
                bv.putLong(FirebaseAnalytics.Param.CHECKOUT_STEP, 2);
                bv.putString(FirebaseAnalytics.Param.CHECKOUT_OPTION, checkoutOption);
                mFirebaseAnalytics.logEvent("checkout_progress", bv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs ecommerce_purchase from the order data; unlike the other events, each item's currency
     * and the order currency come from that data instead of the fixed ZAR code.
     */
    public void trackPurchaseEvent(AnalyticDataResponse.Data analyticData) {

        try {

            List<AnalyticDataResponse.Product> products = analyticData.getProduct();

            ArrayList<Bundle> arrayList = new ArrayList<>();

            for (int i = 0; i < products.size(); i++) {

                AnalyticDataResponse.Product cartItem = products.get(i);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, cartItem.getProduct_id());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, cartItem.getProduct_name());
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, cartItem.getCategory_name());
                bundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(cartItem.getPrice()));
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, cartItem.getCurrency());
                // Quantity must be a whole-number string, since Long.parseLong rejects text such
                // as "1.0"; a failed parse here or in the totals below drops the entire purchase
                // event.
                bundle.putLong(FirebaseAnalytics.Param.QUANTITY, Long.parseLong(cartItem.getQuantity()));
                arrayList.add(bundle);
            }

            Bundle bv = new Bundle();
            bv.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, arrayList);
            bv.putString(FirebaseAnalytics.Param.TRANSACTION_ID, analyticData.getTransaction_id());
            bv.putString(FirebaseAnalytics.Param.AFFILIATION, analyticData.getAffiliation());
            // Value, tax and shipping are each parsed from strings with the same all-or-nothing
            // effect.
            bv.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(analyticData.getValue()));
            bv.putDouble(FirebaseAnalytics.Param.TAX, Double.parseDouble(analyticData.getTax()));
            bv.putDouble(FirebaseAnalytics.Param.SHIPPING, Double.parseDouble(analyticData.getShipping()));
            bv.putString(FirebaseAnalytics.Param.CURRENCY, analyticData.getCurrency());
            bv.putString(FirebaseAnalytics.Param.COUPON, analyticData.getCoupon());
            mFirebaseAnalytics.logEvent("ecommerce_purchase", bv);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
