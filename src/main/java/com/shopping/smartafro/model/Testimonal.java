/*
 * Holds the testimonial reply: a status and a list of entries, each a name, description and image
 * path, filled by Gson from keys named exactly like the fields.
 */
package com.shopping.smartafro.model;

import java.util.ArrayList;

/**
 * Reply of testimonial.
 */
public class Testimonal {
    private int status;
    /**
     * Null when the reply has no testimonial key.
     */
    private ArrayList<TestimonialBean> testimonial;

    public int getStatus() {
        return status;
    }

    public ArrayList<TestimonialBean> getTestimonial() {
        return testimonial;
    }

    public static class TestimonialBean {
        private String name;
        private String description;
        private String image_path;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImage_path() {
            return image_path;
        }
    }
}
