/*
 * Describes one cart or wishlist line that the app builds through setters and stores as JSON, so
 * the field names are the stored keys. The keys mix camelCase (productId, productName, qty) and
 * snake_case (new_price, options_data and others); renaming a field changes the stored format and
 * leaves that value null when JSON saved under the old name is read back.
 */
package com.shopping.smartafro.model.request;

/**
 * One line of the local cart or wishlist, kept as JSON in SAPreferences.
 */
public class CartItemV2 {
    private String productId;
    private String productName;
    /**
     * Defaults to 0 until setQty is called, so a line built without it holds no quantity.
     */
    private int qty;
    private String price;
    private String new_price;
    private String price_after_discount;
    private String category_name;
    private String manufacturer_name;
    private String description;
    private String options_data;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNew_price() {
        return new_price;
    }

    public void setNew_price(String new_price) {
        this.new_price = new_price;
    }

    /**
     * price_after_discount and description have setters but no getters: they are written into the
     * stored JSON and read by nothing in this class.
     */
    public void setPrice_after_discount(String price_after_discount) {
        this.price_after_discount = price_after_discount;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getManufacturer_name() {
        return manufacturer_name;
    }

    public void setManufacturer_name(String manufacturer_name) {
        this.manufacturer_name = manufacturer_name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOptions_data() {
        return options_data;
    }

    public void setOptions_data(String options_data) {
        this.options_data = options_data;
    }
}
