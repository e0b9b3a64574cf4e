/*
 * Holds the JSON key names read by the v2 product template: Parent for the template root, Tabs for
 * each entry of the root's tabs array, and ProductList for each product inside a tab. Adapters
 * read the static fields directly, so the first access to a nested class runs its table load.
 */
package com.mobile.mbank.template.product.adapter.v2;

import app.scanner.StringTable;

// Field values are filled in from the string table when each class is loaded.
public class DataParser {

    public static class Parent {
        public static String bgImageUrl;
        public static String showBgImage;
        /**
         * rightAction is the object pushed when the card's right-hand area is clicked; showBgImage
         * and showRightImage are flags that gate loading bgImageUrl and rightImageUrl.
         */
        public static String rightAction;
        public static String rightText;
        public static String rightImageUrl;
        public static String showRightImage;
        public static String tabs;
        public static String bgColor1;
        public static String bgColor2;
        public static String typeColor1;
        public static String typeColor2;

        static {
            StringTable.load(Parent.class, 668);
        }
    }

    public static class Tabs {
        /**
         * titleType decides whether a tab's products are shown at all, and title supplies the card
         * title for a matching tab.
         */
        public static String titleType;
        public static String title;
        /**
         * Key of the product array nested inside each tab; its entries use the keys of the
         * ProductList class below.
         */
        public static String productList;

        static {
            StringTable.load(Tabs.class, 2925);
        }
    }

    public static class ProductList {
        /**
         * Keys for one product's fields; the deposit adapter reads action and actionContext from
         * here when an item is clicked.
         */
        public static String productStyle;
        public static String productImage;
        public static String riskLevel;
        public static String productName;
        public static String action;
        public static String actionContext;
        public static String riskLevelDesc;
        public static String minAmount;
        public static String minAmountDesc;
        public static String productRate;
        public static String productRateDesc;
        public static String productTerm;
        public static String productTermDesc;
        public static String productIOPV;
        public static String productIOPVDesc;
        public static String insuranceCompany;
        public static String insuranceTypeName;
        public static String payPeriod;
        public static String protectionLength;
        public static String issueAge;

        static {
            StringTable.load(ProductList.class, 873);
        }
    }
}
