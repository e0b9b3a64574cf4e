/*
 * Holds the JSON key names that the transfer-record adapters use to read their card data. The
 * static block of Parent calls StringTable.load, which Java runs before any other class reads one
 * of its fields.
 */
package com.mobile.mbank.template.hk.transferrecord;

import app.scanner.StringTable;

public class DataParser {

    /**
     * Each field is a key into the card object or into one pay-bill entry; payBills, for example,
     * names the array of entries the card lists.
     */
    public static class Parent{
        // 入账账户
        public static String accountTitle;
        // 右侧按钮标题
        public static String rightTitle;
        // 右侧按钮跳转
        public static String rightAction;
        public static String payBills;
        //代理行名称
        public static String bankName;
        //户口名称
        public static String acctName;
        //户口号码
        public static String acctNum;
        //移动支付代码
        public static String fpsCodeValue;
        public static String transferType;
        public static String isRegistered;
        public static String noPayBillImage;
        public static String noPayBillImageAction;
        public static String action;
        public static String actionContext;

        static {
            // Runs once, when Java first initialises Parent.
            StringTable.load(Parent.class, 318);
        }
    }
}
