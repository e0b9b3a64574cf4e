package com.mobile.mbank.template.product.adapter.list;

import app.scanner.M;

/**
 * JSON keys of the product list template; the fields of each holder are assigned by M.a when the class loads.
 */
public class DataParser {

    /**
     * Keys read from the template object itself: the product array, the shared description table,
     * the tag style and the divider settings.
     */
    public static class Parent {
        public static String productList;
        public static String productDesc;
        public static String noteType;
        public static String divider;
        public static String dividerColor;

        static {
            M.a(Parent.class, 3040);
        }
    }

    /**
     * Keys read from each element of the product array.
     */
    public static class ProductList {
        public static String productName;
        public static String productRate;
        public static String productType;
        public static String labelList;
        public static String action;

        static {
            M.a(ProductList.class, 2063);
        }
    }

    /**
     * Keys of one description table entry, matched to a product by its type.
     */
    public static class ProductDesc {
        public static String type;
        public static String desc;
        public static String rateDesc;

        static {
            M.a(ProductDesc.class, 2850);
        }
    }
}
