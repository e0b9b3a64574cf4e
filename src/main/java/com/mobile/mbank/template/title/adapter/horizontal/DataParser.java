/*
 * Holds, as static Strings, the JSON key names that TemplateTitleHorizontalAdapter reads from a
 * group object. Because they are static fields and not constants, the first read of any of them
 * runs Parent's static initializer first. Child has no members.
 */
package com.mobile.mbank.template.title.adapter.horizontal;

import app.scanner.M;

public class DataParser {
    public static class Parent {
        public static String action;
        /**
         * The adapter reads the nested object named by options, then looks up its title keys
         * inside that object.
         */
        public static String options;

        public static String titleContent;
        public static String titleSize;
        public static String titleBold;
        public static String titleColor;

        public static String textAlignment;
        public static String divlineColor;


        public static String bottomLine;
        public static String textContent;
        public static String textSize;
        public static String textBold;
        public static String textColor;
        public static String hasLeftImage;
        public static String leftImageUrl;
        public static String hasRightImage;
        public static String rightImageUrl;

        // The field values are assigned when the class loads.
        static {
            M.a(Parent.class, 844);
        }
    }
    public static class Child {
    }
}
