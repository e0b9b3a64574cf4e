/*
 * Supplies the key names that TemplateAccountAdapter and TemplateAccountBaseAdapter use to read
 * the account template's JSON. Keys are split into Parent and Child, but the adapters mix the two
 * groups freely: Child.openEye is read from the template object, and Parent.action from each
 * account and button object. Each group is filled by StringTable.fillFields in its static
 * initializer the first time it is touched.
 */
package com.mobile.mbank.template.account.adapter;

import app.scanner.StringTable;

public class DataParser {

    // 各字段的值在类加载时由 StringTable 填充

    //--------------------parent----------------------
    public static class Parent {
        public static String accountBg;
        public static String accountTitle;
        public static String loginStatus;
        public static String accountInfo;
        /**
         * Key of the array whose entries become account cards. For a logged-in user, an empty
         * array makes getLayoutId choose the not-opened banner instead.
         */
        public static String accountList;
        public static String amountInfo;
        public static String accountDesc;
        public static String noLogin;
        public static String noOpenAccount;
        public static String action;
        // 按钮样式
        public static String btnBgColor;
        public static String btnTitleColor;

        static {
            // Parent is filled with number 401 and Child with its own number. Same-named fields
            // such as accountDesc are therefore distinct fields and are set separately.
            StringTable.fillFields(Parent.class, 401);
        }
    }


    public static class Child {
        public static String profit;
        public static String debt;
        public static String date;
        public static String openEye;
        public static String closeEye;
        public static String rightArrow;
        public static String accountAmount;
        public static String totalAmountDesc;
        public static String totalDebtDesc;
        public static String accountName;
        public static String accountDesc;
        public static String accountNo;
        public static String debtAmount;
        public static String updateDateDesc;
        public static String updateTime;
        /**
         * Key of a card's button list; fillContent reads either one entry or the first two entries
         * from it.
         */
        public static String btnArray;
        /**
         * Key whose value on each account entry picks the card's view type, colours and children
         * in TemplateAccountBaseAdapter.
         */
        public static String accountStyle;
        public static String arrow;
        public static String add;
        public static String amount;
        public static String amountDesc;
        public static String loginFlag;
        public static String actionContext;
        public static String btnDesc;
        public static String desc;
        public static String btnTitle;
        public static String imageUrl;

        static {
            StringTable.fillFields(Child.class, 1341);
        }
    }

}
