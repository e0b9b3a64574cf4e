/*
 * Names the JSON keys the pay adapter reads: Parent holds top-level keys, BillDesc the arrow-image
 * key inside billDesc, and BillInfo the keys inside billInfo for layout style, labels, amounts and
 * no-bill texts.
 */
package com.mobile.mbank.template.custom.pay;

import app.scanner.StringTable;

public class DataParser {

    public static class Parent {

        public static String billTitle;

        public static String billDesc;

        public static String billInfo;

        public static String loginStatus;

        public static String action;

        static {
            StringTable.load(Parent.class, 739);
        }
    }

    public static class BillDesc {
        public static String rightArrow;

        static {
            StringTable.load(BillDesc.class, 2369);
        }
    }

    public static class BillInfo {

        public static String billStyle;

        public static String payDesc;

        public static String incomeDesc;

        /**
         * payAmount and incomeAmount must be integer strings because the adapter parses them to
         * size the bars; payAmountStr and incomeAmountStr are the texts it displays.
         */
        public static String payAmount;

        public static String incomeAmount;

        public static String dateDesc;

        public static String billTime;

        public static String noBillDesc1;

        public static String noBillDesc2;

        public static String payAmountStr;

        public static String incomeAmountStr;

        static {
            StringTable.load(BillInfo.class, 758);
        }
    }
}
