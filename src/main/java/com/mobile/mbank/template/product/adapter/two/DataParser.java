/*
 * Holds the JSON key names that the two-product finance adapter reads, grouped by where they
 * appear: the template root, each product entry and each product description entry. The adapter
 * reads the static fields directly, so the first access to a nested class runs its table load.
 */
package com.mobile.mbank.template.product.adapter.two;

import app.scanner.StringTable;

// Field values are filled in from the string table when each class is loaded.
public class DataParser {



    public static class Parent {
        public static String productList;
        public static String productDesc;
        public static String isGap;
        public static String divider;
        public static String dividerColor;
        /**
         * The adapter reads this key from each product entry, not from the template root.
         */
        public static String point;

        static {
            StringTable.load(Parent.class, 1639);
        }
    }

    public static class ProductList {
        public static String productType;
        public static String productName;
        public static String productRate;
        public static String action;
        public static String actionContext;

        static {
            StringTable.load(ProductList.class, 1391);
        }
    }

    public static class ProductDesc {
        public static String type;
        public static String desc;
        public static String rateDesc;

        static {
            StringTable.load(ProductDesc.class, 2202);
        }
    }


}
