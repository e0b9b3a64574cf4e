/*
 * Holds JSON key names as static String fields without initialisers, in two nested groups, Parent
 * and Child.
 */
package com.mobile.mbank.template.notice.adapter.cz;

import app.scanner.M;

public class DataParser {
    public static class Parent {
        public static String styleInfoList;
        public static String bgColor;
        public static String titleColor;
        public static String hasLeftImage;
        public static String leftImageUrl;
        public static String hasRightImage;
        public static String rightImageUrl;
        public static String action;

        static {
            M.a(Parent.class, 398);
        }
    }
    public static class Child{
        public static String title;
        public static String action;

        static {
            M.a(Child.class, 2962);
        }
    }
}
