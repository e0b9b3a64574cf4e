/*
 * Holds the JSON key names that the special-service adapters read: Parent for the template's
 * top-level object, ServicesList for the object that wraps the item array, and List for each
 * service item. No field is given a literal value. Each nested class's static block calls
 * StringTable.init, and Java runs that block once, before any field of that class is first read.
 */
package com.mobile.mbank.template.custom.specialservice;

import app.scanner.StringTable;

public class DataParser {

    // 父数据
    public static class Parent {
        public static String menuStyle;
        public static String servicesList;
        public static String bgColor;
        /**
         * The adapter parses topMargin and bottomMargin with Float.parseFloat and treats the
         * results as dp values for the container's vertical padding.
         */
        public static String topMargin;
        public static String bottomMargin;
        public static String columns;
        public static String shadow;

        static {
            StringTable.init(Parent.class, 1419);
        }
    }

    // 服务列表
    public static class ServicesList {
        /**
         * SpecialServiceAdapter.setData and TemplateSpecialServiceAdapter.initViews both take the
         * item array from the servicesList object under this key.
         */
        public static String list;

        static {
            StringTable.init(ServicesList.class, 3048);
        }
    }

    // 数据
    public static class List {
        // 图片地址
        public static String imageurl;
        // 标题
        public static String title;
        // 标题颜色
        public static String titleColor;
        // 副标题颜色
        public static String titleColor2;
        // 描述
        public static String desc;
        // 跳转地址
        public static String action;

        public static String bgColor;
        public static String speech;
        public static String speechbtn;
        public static String btnMsg;
        public static String btnBgColor;
        public static String btnColor;

        static {
            StringTable.init(List.class, 1213);
        }
    }
}
