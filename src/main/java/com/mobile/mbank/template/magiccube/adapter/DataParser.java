/*
 * Holds JSON key names as static strings, grouped into keys for the whole block (Parent) and keys
 * for each grid item (Child).
 */
package com.mobile.mbank.template.magiccube.adapter;

import app.scanner.StringTable;

public class DataParser {

    public static class Parent{
        public static String pageTopBottomMargin;//页首页尾边距
        public static String pageLeftRightMargin;//左右边距

        public static String borderRadius;//圆角

        public static String itemmargin;//上下左右内边距
        public static String density;//密度
        public static String data;
        public static String StyleInfoList;//子项信息

        static {
            // The fields have no initializers; this block passes the class and a number to
            // StringTable.initFields when the class is first loaded.
            StringTable.initFields(Parent.class, 3284);
        }
    }
    public static class Child{
        public static String x;//宫格 x 位置
        public static String y;
        public static String width;
        public static String height;
        public static String action;//图片点击跳转
        public static String content;

        static {
            StringTable.initFields(Child.class, 1801);
        }
    }
}
