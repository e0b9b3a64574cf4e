/*
 * Holds the JSON key names for the bill template. Each nested class fills its static fields
 * through StringTable.fillFields in a static block on first use.
 */
package com.mobile.mbank.template.custom.bill;

import app.scanner.StringTable;

public class DataParser {

    public static class Parent {
        public static String payBills;
        public static String billDesc;
        public static String accountTitle;
        public static String noPayBillImage;
        public static String action;
        public static String noPayBillImageAction;
        public static String loginStatus;

        static {
            StringTable.fillFields(Parent.class, 2272);
        }
    }

    /**
     * Keys inside the billDesc object: the arrow image URL and the bill background URL.
     */
    public static class BillDesc {
        public static String rightArrow;
        public static String billBg;

        static {
            StringTable.fillFields(BillDesc.class, 2167);
        }
    }

    /**
     * Keys for each entry of the payBills array, one entry per bill page.
     */
    public static class PayBills {
        public static String accountNo;
        public static String billAmount;
        public static String minAmount;
        public static String billDate;
        public static String action;
        public static String actionContext;

        static {
            StringTable.fillFields(PayBills.class, 2991);
        }
    }
}
