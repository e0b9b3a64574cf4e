/*
 * Holds the JSON key names used to read a slide template's data, grouped by the level of the data
 * they belong to. None of the fields has an initializer. Each holder class passes itself to
 * StringTable.initFields in a static block, which Java runs once when the class is initialized, so
 * any read from outside the class comes after that call.
 */
package com.mobile.mbank.template.hk.slide;

import app.scanner.StringTable;

public class DataParser {

    /**
     * Top-level keys. TemplateSlideBaseAdapter.setData reads the product array under productList.
     */
    public static class Parent {
        public static String productDesc;
        public static String productList;
        public static String shadeColor;
        public static String uiStyle;
        public static String ckBgImage;
        public static String ckLabelImage;
        public static String jjBgImage;
        public static String jjLabelImage;
        public static String lcBgImage;
        public static String lcLabelImage;
        static {
            // Until this call assigns them, the fields keep Java's default of null.
            StringTable.initFields(Parent.class, 1991);
        }
    }

    public static class ProductDesc {
        public static String type;
        public static String rateDesc;
        public static String desc;
        static {
            StringTable.initFields(ProductDesc.class, 2635);
        }
    }

    public static class ProductList {
        public static String productName;
        public static String productType;
        public static String productTypeDesc;
        public static String productContextKey1;
        public static String productContextValue1;
        public static String productContextKey2;
        public static String productContextValue2;

        public static String productRate;
        public static String productRateDesc;
        public static String labelList;
        public static String action;
        public static String actionContext;

        static {
            StringTable.initFields(ProductList.class, 531);
        }
    }

    public static class ActionContext {
        public static String prodCategory;
        static {
            StringTable.initFields(ActionContext.class, 2904);
        }
    }

}
