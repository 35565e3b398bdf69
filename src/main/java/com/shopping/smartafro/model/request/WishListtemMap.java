/*
 * Holds the wishlist as an insertion-ordered map from item-id strings to CartItemV2 entries.
 * AddToWishlistHandler uses it to turn a stored map into a non-null one and to count or remove
 * entries.
 */
package com.shopping.smartafro.model.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class WishListtemMap {

    private Map<String, CartItemV2> arrCartItem = new LinkedHashMap<String, CartItemV2>();

    /**
     * A null map is replaced by an empty LinkedHashMap, so callers can call size and entrySet
     * without a null check.
     */
    public Map<String, CartItemV2> getArrCartItem() {

        if (arrCartItem == null) {
            arrCartItem = new LinkedHashMap<String, CartItemV2>();
        }

        deleteMapItem();
        return arrCartItem;
    }

    private void deleteMapItem() {
        try {
            for (Map.Entry<String, CartItemV2> entry : arrCartItem.entrySet()) {
                String cartItemId = entry.getKey();
                CartItemV2 cartItemV2 = entry.getValue();

                int qty = cartItemV2.getQty();

                if (qty == 0) {
                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Removes the first entry whose product id equals the argument and stops, so iteration never
     * continues over a changed entry set. A null map or a null value throws inside the try and is
     * only logged, leaving the map unchanged.
     */
    public void deleteWishListID(String product_id) {
        try {
            for (Map.Entry<String, CartItemV2> entry : arrCartItem.entrySet()) {
                String cartItemId = entry.getKey();
                CartItemV2 cartItemV2 = entry.getValue();

                if (product_id.equals(cartItemV2.getProductId())) {
                    arrCartItem.remove(cartItemId);
                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setArrCartItem(Map<String, CartItemV2> arrCartItem) {
        this.arrCartItem = arrCartItem;
    }

    /**
     * Counts entries, and returns zero for a null map.
     */
    public int getCartItemCount() {

        if (arrCartItem != null) {
            return arrCartItem.size();
        }

        return 0;
    }

    public double getCartItemTotal() {
        double total = 0;
        try {

            if (arrCartItem != null) {
                for (Map.Entry entry : this.arrCartItem.entrySet()) {
                    int type = (Integer) entry.getKey();
                    CartItemV2 cartItemV2 = (CartItemV2) entry.getValue();

                    String productId = cartItemV2.getProductId();

                    int qty = cartItemV2.getQty();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return total;
    }
}
