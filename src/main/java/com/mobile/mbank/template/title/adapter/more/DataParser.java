/*
 * Holds, as static Strings, the JSON key names that TemplateTitleMoreAdapter reads. Reading any of
 * them first triggers Parent's static initializer. Child has no members.
 */
package com.mobile.mbank.template.title.adapter.more;

import app.scanner.M;

public class DataParser {
    public static class Parent {
        public static String action;
        public static String options;
        public static String title;
        public static String titleSize;
        public static String titleBold;
        public static String titleColor;
        public static String textAlignment;
        public static String instructions;
        public static String textSize;
        public static String textBold;
        public static String textColor;
        public static String hasLeftImage;
        public static String leftImageUrl;
        public static String hasRightImage;
        public static String rightImageUrl;
        public static String divlineColor;
        /**
         * The adapter uses this key as the divider flag. The divider shows only when the flag's
         * value equals a constant, and divlineColor then sets its color.
         */
        public static String isShowLine;

        // The field values are assigned when the class loads.
        static {
            M.a(Parent.class, 702);
        }
    }
    public static class Child {
    }
}
