package com.shopping.smartafro.model;

/**
 * One image of the product detail slider.
 */
public class SliderItem {
    private String imageUrl;

    public SliderItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
