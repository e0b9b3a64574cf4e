/*
 * Holds the JSON key names that the slide adapters use to read a product template's data, grouped
 * by the object each key belongs to. No field is assigned in Java code; each nested class's static
 * block passes that class to StringTable.load, and Java runs that block before the first read of
 * any of its fields.
 */
package com.mobile.mbank.template.product.adapter.slide;

import app.scanner.StringTable;

public class DataParser {
    /**
     * Keys of the top-level template object; TemplateSlideBaseAdapter.setData reads the product
     * array under productList.
     */
    public static class Parent {
        public static String productList;
        public static String productDesc;

        public static String shadeColor;
        public static String lcBgImage;
        public static String ckBgImage;
        public static String jjBgImage;
        public static String lcLabelImage;
        public static String ckLabelImage;
        public static String jjLabelImage;

        public static String uiStyle;

        static {
            StringTable.load(Parent.class, 1349);
        }
    }

    /**
     * Keys read from each element of the productList array.
     */
    public static class ProductList {
        public static String productName;
        public static String productRate;
        public static String productRateDesc;
        public static String labelList;
        public static String actionContext;
        public static String action;
        public static String productType;
        public static String productTypeDesc;
        public static String productContextKey1;
        public static String productContextValue1;
        public static String productContextKey2;
        public static String productContextValue2;

        static {
            StringTable.load(ProductList.class, 370);
        }
    }

    public static class ProductDesc {
        public static String type;
        public static String desc;
        public static String rateDesc;

        static {
            StringTable.load(ProductDesc.class, 1225);
        }
    }

    public static class ActionContext {
        public static String prodCategory;

        static {
            StringTable.load(ActionContext.class, 3443);
        }
    }
}
