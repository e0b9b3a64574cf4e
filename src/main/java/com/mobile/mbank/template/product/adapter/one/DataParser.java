/*
 * Holds the JSON key names that the product adapters look up, as static strings grouped by where
 * they sit in the payload: the template object (Parent), each entry of its product list
 * (ProductList), and each entry of a product's button array (BtnArray). Adapters read these fields
 * directly as keys for fastjson lookups.
 */
package com.mobile.mbank.template.product.adapter.one;

import app.scanner.StringTable;

public class DataParser {

    // the field values are filled in from the string table when each class is loaded

    public static class BtnArray {
        public static String action;
        public static String btnTitle;

        static {
            StringTable.loadFields(BtnArray.class, 2130);
        }
    }

    public static class Parent {
		
		public static String productList;
        public static String btnName;
		public static String btnBgColor;
		public static String divider;

        static {
            StringTable.loadFields(Parent.class, 2214);
        }
    }
    
    public static class ProductList {
        public static String action;
        public static String actionContext;
        public static String productName;
        public static String productRate;
        public static String labelList;
		/**
		 * Key of the button array; the DG adapter reads its first entry for the button title and
		 * click target.
		 */
		public static String btnArray;
        public static String productCode;
        public static String productType;
		public static String productStyle;
        public static String productTrait;
		public static String productDesc;

        static {
            StringTable.loadFields(ProductList.class, 1188);
        }
    }
}
