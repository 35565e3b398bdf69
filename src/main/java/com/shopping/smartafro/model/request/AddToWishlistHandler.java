/*
 * Keeps the wishlist in SAPreferences as one JSON map of CartItemV2 entries keyed by an item-id
 * string. Every method reads the stored map afresh and wraps it in a WishListtemMap so that a
 * missing map becomes an empty one. The changing methods then write the whole map back, and no
 * state is held between calls.
 */
package com.shopping.smartafro.model.request;

import com.shopping.smartafro.preferences.SAPreferences;

import java.util.Map;

public class AddToWishlistHandler {

    /**
     * A null argument returns early, so the stored wishlist is left as it was rather than
     * replaced.
     */
    public static void save(WishListtemMap cartItemS) {
        if (cartItemS == null) return;
        Map<String, CartItemV2> arrCartItem = cartItemS.getArrCartItem();

        SAPreferences.getInstance().edit()
                .saveWishListItemsV4(arrCartItem)
                .apply();
    }

    public static WishListtemMap getCart() {
        WishListtemMap cartItemMap = new WishListtemMap();
        Map<String, CartItemV2> arrCartItem = SAPreferences.getInstance().getWishlistItems();
        cartItemMap.setArrCartItem(arrCartItem);
        return cartItemMap;
    }

    /**
     * Returns true when any stored entry has the given product id. Matching is on
     * CartItemV2.getProductId rather than on the map key, so a linear scan is needed.
     */
    public static boolean getSelOrUnsel(String product_id) {

        WishListtemMap cartItemMap = new WishListtemMap();
        Map<String, CartItemV2> arrCartItem = SAPreferences.getInstance().getWishlistItems();
        cartItemMap.setArrCartItem(arrCartItem);

        if (cartItemMap.getArrCartItem().size() != 0) {
            for (Map.Entry<String, CartItemV2> entry : cartItemMap.getArrCartItem().entrySet()) {

                String singleCartItemId = entry.getKey();
                CartItemV2 singleCartItemV2 = entry.getValue();
                String productId = singleCartItemV2.getProductId();
                if (productId.equals(product_id)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Removes only the first entry whose product id matches, then breaks out of the loop so the
     * entry set is not iterated after the map changed. The map is saved back whenever it was
     * non-empty, even if nothing matched.
     */
    public static void removeWishList(String product_id) {
        WishListtemMap cartItemMap = new WishListtemMap();
        Map<String, CartItemV2> arrCartItem = SAPreferences.getInstance().getWishlistItems();
        cartItemMap.setArrCartItem(arrCartItem);


        if (cartItemMap.getArrCartItem().size() != 0) {
            Map<String, CartItemV2> mapMainList = cartItemMap.getArrCartItem();
            for (Map.Entry<String, CartItemV2> entry : mapMainList.entrySet()) {

                String singleCartItemId = entry.getKey();
                CartItemV2 singleCartItemV2 = entry.getValue();
                String productId = singleCartItemV2.getProductId();
                if (productId.equals(product_id)) {
                    mapMainList.remove(singleCartItemId);
                    break;
                }
            }
            SAPreferences.getInstance().edit()
                    .saveWishListItemsV4(mapMainList)
                    .apply();
        }
    }

    public static void removeAllWishList() {
        WishListtemMap cartItemMap = new WishListtemMap();
        Map<String, CartItemV2> arrCartItem = SAPreferences.getInstance().getWishlistItems();
        cartItemMap.setArrCartItem(arrCartItem);

        // An empty stored wishlist needs no write, so nothing is saved in that case.
        if (cartItemMap.getArrCartItem().size() != 0) {
            Map<String, CartItemV2> mapMainList = cartItemMap.getArrCartItem();
            mapMainList.clear();

            SAPreferences.getInstance().edit()
                    .saveWishListItemsV4(mapMainList)
                    .apply();
        }
    }
}
