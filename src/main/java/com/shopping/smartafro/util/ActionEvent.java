/*
 * Base event that carries one product-detail object, set once at construction and read back
 * through getAction; subclasses add their own fields.
 */
package com.shopping.smartafro.util;

import com.shopping.smartafro.model.ProductDetailResponse;

public abstract class ActionEvent {

    private final ProductDetailResponse.Product_data productDetail;

    public ActionEvent(ProductDetailResponse.Product_data action) {
        this.productDetail = action;
    }

    public ProductDetailResponse.Product_data getAction() {
        return productDetail;
    }
}
