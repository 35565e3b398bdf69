/*
 * Moves the cart between memory and storage: save writes a CartItemMap's entries as JSON through
 * SAPreferences, and getCart rebuilds a fresh CartItemMap from the stored entries.
 */
package com.shopping.smartafro.model.request;

import com.shopping.smartafro.preferences.SAPreferences;

public class AddToCartHandler {

    public static void save(CartItemMap cartItemS) {
        if (cartItemS == null) return;
        SAPreferences.getInstance().edit()
                .saveCartItemsV4(cartItemS.getArrCartItem())
                .apply();

    }


    public static CartItemMap getCart() {


        CartItemMap cartItemMap = new CartItemMap();

        cartItemMap.setArrCartItem(SAPreferences.getInstance().getCartItems());

        return cartItemMap;
    }
}
