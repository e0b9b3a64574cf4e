/*
 * Groups the JSON key names the order template reads into one nested class per object level: the
 * template root, its header, login status, order info, description, each order entry, its mark and
 * its buttons. Each static block calls StringTable.load with its class and a number, which runs on
 * the first use of that class's fields.
 */
package com.mobile.mbank.template.order.adapter;

import app.scanner.StringTable;

public class DataParser {
    /**
     * These are the top-level keys. TemplateOrderAdapter reads loginStatus, orderInfo and
     * orderDesc to choose a layout, and header to style the title.
     */
    public static class Parent {
        public static String btnBgColor;
        public static String btnTitleColor;
        public static String header;
        public static String loginStatus;
        public static String orderDesc;
        public static String orderInfo;

        static {
            StringTable.load(Parent.class, 1687);
        }
    }

    /**
     * These keys sit inside the header object. title sets the title text in bindData, while
     * titleColor, titleSize and titleIsBold style it in initViews.
     */
    public static class Header {
        public static String action;
        public static String headerIcon;
        public static String title;
        public static String titleColor;
        public static String titleIsBold;
        public static String titleSize;

        static {
            StringTable.load(Header.class, 1596);
        }
    }

    /**
     * loginFlag decides between the logged-in and logged-out layouts.
     */
    public static class LoginStatus {
        public static String loginFlag;

        static {
            StringTable.load(LoginStatus.class, 3944);
        }
    }

    /**
     * orderList holds the entries shown in the list, and orderSum is the text shown in the sum
     * view.
     */
    public static class OrderInfo {
        public static String orderList;
        public static String orderSum;

        static {
            StringTable.load(OrderInfo.class, 3658);
        }
    }

    /**
     * desc is the text for a logged-in user with no orders, and unLoginDesc is the text for a
     * logged-out user.
     */
    public static class OrderDesc {
        public static String desc;
        public static String unLoginDesc;

        static {
            StringTable.load(OrderDesc.class, 680);
        }
    }

    /**
     * These are the keys of each order entry. TemplateOrderAdapter reads action as the click
     * target.
     */
    public static class OrderList {
        public static String action;
        public static String actionContext;
        public static String amount;
        public static String amountDesc;
        public static String applyTime;
        public static String applyTimeDesc;
        public static String approveDesc;
        public static String btnArray;
        public static String buyDesc;
        public static String cardDesc;
        public static String cardImage;
        public static String cardName;
        public static String cardNoDesc;
        public static String dueInfo;
        public static String inComeAmount;
        public static String inComeAmountDesc;
        public static String loanAmount;
        public static String loanAmountDesc;
        public static String orderMark;
        public static String orderStyle;
        public static String productAmount;
        public static String productDesc;
        public static String productImage;
        public static String productName;
        public static String time;
        public static String timeDesc;

        static {
            StringTable.load(OrderList.class, 237);
        }
    }

    public static class OrderMark {
        public static String bgColor;
        public static String title;
        public static String titleColor;

        static {
            StringTable.load(OrderMark.class, 2912);
        }
    }

    public static class BtnArray {
        public static String action;
        public static String btnTitle;

        static {
            StringTable.load(BtnArray.class, 1992);
        }
    }
}
