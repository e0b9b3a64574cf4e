/*
 * Holds the JSON key names that the hot-event template reads, grouped by nesting level: Parent for
 * the template's root object, ServicesList for the object that holds the item array, and List for
 * each item. Each nested class passes itself to StringTable.load in its static block, and the JVM
 * runs that block before any of the class's fields is first read.
 */
package com.mobile.mbank.template.custom.hotevent;

import app.scanner.StringTable;

public class DataParser {

    public static class Parent {
        public static String  servicesList;
        public static String menuStyle;
        public static String bgColor;
        public static String topMargin;
        public static String bottomMargin;
        public static String shadow;
        /**
         * The outer adapter compares this key's value with a fixed StringTable entry to decide
         * whether every row shows its button.
         */
        public static String showBtn;
        public static String columns;

        static {
            StringTable.load(Parent.class, 2140);
        }
    }

    /**
     * ServicesList属性配置
     */

    public static class ServicesList {
        //数据数组
        public static String list;

        static {
            StringTable.load(ServicesList.class, 3737);
        }
    }

    /**
     * List属性配置
     */

    public static class List {
        public static String title;
        public static String imageurl;
        public static String desc;
        public static String action;
        public static String bgColor;
        public static String titleColor;
        public static String titleColor2;
        public static String btnMsg;
        public static String btnColor;
        public static String btnBgColor;
        public static String speechbtn;    // 按钮播报字段
        public static String speech;            // 播报字段

        static {
            StringTable.load(List.class, 116);
        }
    }

}
