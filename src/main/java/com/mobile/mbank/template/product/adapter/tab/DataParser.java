/*
 * Supplies the JSON key names that TemplateProductDataAdapter reads from product template data.
 * The fields of each nested class have no initialisers here. Their values come from the
 * StringTable.load call in that class's static block, which runs when the class is first
 * initialised, so the keys are set before any of them is read.
 */
package com.mobile.mbank.template.product.adapter.tab;

import app.scanner.StringTable;

public class DataParser {

    public static class Parent {
        public static String rightAction;
        public static String rightImageUrl;
        public static String tabs;

        static {
            StringTable.load(Parent.class, 1061);
        }
    }

    public static class Tabs {
        public static String productList;
        public static String title;
        public static String titleType;

        static {
            StringTable.load(Tabs.class, 1514);
        }
    }

    /**
     * Keys read from each product object; each product kind in the adapter uses only a subset of
     * them.
     */
    public static class ProductList {
        public static String action;
        public static String actionContext;
        public static String insuranceCompany;
        public static String insuranceTypeName;
        public static String issueAge;
        public static String minAmount;
        public static String minAmountDesc;
        public static String payPeriod;
        public static String productIOPV;
        public static String productIOPVDesc;
        public static String productImage;
        public static String productName;
        public static String productRate;
        public static String productRateDesc;
        public static String productStyle;
        public static String productTerm;
        public static String productTermDesc;
        public static String protectionLength;
        public static String riskLevel;
        public static String riskLevelDesc;

        static {
            StringTable.load(ProductList.class, 123);
        }
    }

}
