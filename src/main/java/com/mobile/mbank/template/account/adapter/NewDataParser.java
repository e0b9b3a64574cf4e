/*
 * Holds six groups of string values (Parent, AmountInfo, LoginStatus, NoLogin, BtnArray and
 * Action), each as public static String fields of a nested class. Each nested class sets its
 * fields through StringTable.fillFields in its own static initializer. The groups sit side by
 * side: none refers to another or to DataParser in this package, and each is initialised
 * independently the first time one of its fields is read.
 */
package com.mobile.mbank.template.account.adapter;

import app.scanner.StringTable;

public class NewDataParser {

    // 各字段的值在类加载时由 StringTable 填充

    //--------------------parent----------------------
    public static class Parent {
        public static String accountBg;
        public static String title;
        public static String loginStatus;
        public static String amountInfo;
        public static String noLogin;
        public static String titleColor;
        public static String loginflag;
        public static String desc;
        public static String openEye;
        public static String closeEye;

        public static String btnBgColor1;
        public static String btnBgColor2;
        public static String unAccountBg;

        public static String noLoginDesc;
        public static String noLoginDescColor;

        static {
            // Each group is filled with its own number. Fields that share a name across groups,
            // such as desc or action, are distinct fields and may hold different values.
            StringTable.fillFields(Parent.class, 259);
        }
    }


    public static class AmountInfo {
        public static String contentId;
        public static String amount;
        public static String amountDesc;
        public static String action;
        public static String bsnType;

        static {
            StringTable.fillFields(AmountInfo.class, 1663);
        }
    }

    public static class LoginStatus {
        public static String loginFlag;
        public static String loginName;

        static {
            StringTable.fillFields(LoginStatus.class, 1637);
        }
    }

    public static class NoLogin {
        public static String desc;
        public static String btnArray;

        static {
            StringTable.fillFields(NoLogin.class, 3229);
        }
    }

    public static class BtnArray {
        public static String btnTitle;
        public static String action;

        static {
            StringTable.fillFields(BtnArray.class, 1090);
        }
    }

    public static class Action {
        public static String linkAddress;
        public static String isLogin;
        public static String speech;
        public static String linkType;

        static {
            StringTable.fillFields(Action.class, 503);
        }
    }


}
