/*
 * Event that pairs a product id and a listing id with the product detail held by ActionEvent;
 * unlike that base field, both ids can be reassigned through setters after construction.
 */
package com.shopping.smartafro.util;

import com.shopping.smartafro.model.ProductDetailResponse;

public class AddToCartActionEvent extends ActionEvent {

    private String listingId;
    private String productId;

    /**
     * Arguments come productId first, then listingId, the reverse of the field order above.
     */
    public AddToCartActionEvent(String productId, String listingId, ProductDetailResponse.Product_data action) {
        super(action);
        this.productId = productId;
        this.listingId = listingId;
    }


    public String getListingId() {
        return listingId;
    }

    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
