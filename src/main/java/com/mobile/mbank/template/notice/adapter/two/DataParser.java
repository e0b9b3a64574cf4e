/*
 * Holds the JSON key names for the notice adapter: Parent for the template object, Child for each
 * styleInfoList entry. Each static block calls StringTable.load with its class and a number before
 * any field is read.
 */
package com.mobile.mbank.template.notice.adapter.two;

import app.scanner.StringTable;

public class DataParser {
    public static class Parent {
        public static String bgColor;
        public static String hasLeftImage;
        public static String hasRightImage;
        public static String leftImageUrl;
        public static String rightImageUrl;
        public static String styleInfoList;
        public static String titleColor;

        static {
            StringTable.load(Parent.class, 1171);
        }
    }

    public static class Child {
        public static String action;
        public static String title;

        static {
            StringTable.load(Child.class, 1660);
        }
    }
}
