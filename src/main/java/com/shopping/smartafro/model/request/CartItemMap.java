/*
 * Wraps the cart's map from item-id keys to CartItemV2 entries, kept in insertion order by a
 * LinkedHashMap, and derives counts and quantity sums from it. Reading the map through
 * getArrCartItem also prunes at most one zero-quantity entry per call, so repeated reads drop such
 * entries one at a time.
 */
package com.shopping.smartafro.model.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class CartItemMap {

    private Map<String, CartItemV2> arrCartItem = new LinkedHashMap<String, CartItemV2>();

    /**
     * Replaces a null map with an empty one before pruning, so callers never get null back.
     */
    public Map<String, CartItemV2> getArrCartItem() {

        if (arrCartItem == null) {
            arrCartItem = new LinkedHashMap<String, CartItemV2>();
        }

        deleteMapItem();
        return arrCartItem;
    }

    // Removes the first item whose quantity is zero.
    private void deleteMapItem() {
        // Breaking right after remove keeps the loop from touching the entry set once it has
        // changed. A null entry value throws inside the try and is only logged.
        try {
            for (Map.Entry<String, CartItemV2> entry : arrCartItem.entrySet()) {
                String cartItemId = entry.getKey();
                CartItemV2 cartItemV2 = entry.getValue();

                int qty = cartItemV2.getQty();

                if (qty == 0) {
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
     * Counts entries, not units: two entries with quantities 2 and 3 give 2.
     */
    public int getCartItemCount() {

        if (arrCartItem != null) {
            return arrCartItem.size();
        }

        return 0;
    }


    /**
     * Sums units across entries: quantities 2 and 3 give 5. A null entry value stops the sum where
     * it is reached, because the exception is caught and the partial total is returned.
     */
    public int getCartItemTotalQty() {
        int total = 0;
        try {

            if (arrCartItem != null) {
                for (Map.Entry<String, CartItemV2> entry : this.arrCartItem.entrySet()) {
                    String cartItemId = entry.getKey();
                    CartItemV2 cartItemV2 = entry.getValue();

                    int qty = cartItemV2.getQty();

                    total += qty;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return total;
    }

    /**
     * Adds up quantities as doubles without using any price, so entries with quantities 2 and 3
     * give 5.0.
     */
    public double getCartItemTotal() {
        double total = 0;
        try {

            if (arrCartItem != null) {
                for (Map.Entry<String, CartItemV2> entry : this.arrCartItem.entrySet()) {
                    String cartItemId = entry.getKey();
                    CartItemV2 cartItemV2 = entry.getValue();

                    String productId = cartItemV2.getProductId();

                    int qty = cartItemV2.getQty();

                    double v = qty;
                    total += v;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return total;
    }
}
