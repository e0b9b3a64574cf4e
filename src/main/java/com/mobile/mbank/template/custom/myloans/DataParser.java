/*
 * Names the JSON keys the my-loans adapter reads: Parent holds top-level keys, LoansInfo the keys
 * inside the loansInfo object, and LoansDesc the key inside the loansDesc object.
 */
package com.mobile.mbank.template.custom.myloans;

import app.scanner.StringTable;

public class DataParser {

    public static class Parent {
        public static String loansTitle;

        public static String loansInfo;
        public static String loansDesc;
        public static String action;

        static {
            // Java runs this static block on the first read of any Parent field, before that value
            // is returned.
            StringTable.load(Parent.class, 2605);
        }
    }

    public static class LoansInfo {

        public static String loansAmount;

        public static String loansAmountDesc;
        public static String loansSum;

        static {
            StringTable.load(LoansInfo.class, 1976);
        }
    }

    public static class LoansDesc {
        public static String rightArrow;

        static {
            StringTable.load(LoansDesc.class, 3474);
        }
    }

}
