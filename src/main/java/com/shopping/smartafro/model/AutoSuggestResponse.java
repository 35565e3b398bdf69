/*
 * Holds the parsed auto-suggest reply as a data object with two lists that feed the suggestion
 * rows: matching categories and matching products. Nothing here builds rows. Callers read data and
 * then each list, and must allow for a missing data object or list, because any field absent from
 * the reply stays null.
 */
package com.shopping.smartafro.model;

import java.util.ArrayList;

/**
 * Reply of auto_suggest; the key prodcuts_in_category is spelled as the server sends it.
 */
public class AutoSuggestResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each entry gives a category id and name, which a category row can search in.
         */
        private ArrayList<ProdcutsInCategoryBean> prodcuts_in_category;
        private ArrayList<ProductBean> product;

        public ArrayList<ProdcutsInCategoryBean> getProdcuts_in_category() {
            return prodcuts_in_category;
        }

        /**
         * Product entries carry the id, name and cover image a product row needs.
         */
        public ArrayList<ProductBean> getProduct() {
            return product;
        }

        public static class ProdcutsInCategoryBean {
            private String category_id;
            private String category_name;

            public String getCategory_id() {
                return category_id;
            }

            public String getCategory_name() {
                return category_name;
            }
        }

        public static class ProductBean {
            private String product_id;
            private String name;
            private String cover_image;

            public String getProduct_id() {
                return product_id;
            }

            public String getName() {
                return name;
            }

            public String getCover_image() {
                return cover_image;
            }
        }
    }
}
