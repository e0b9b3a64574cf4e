/*
 * Holds, as static strings on Parent, the JSON keys that TemplateTitleHKAdapter uses to read a
 * title template; Child declares nothing.
 */
package com.mobile.mbank.template.hk.title;

import app.scanner.M;

public class DataParser {
    public static class Child {


    }

    public static class Parent {
        // The field values are filled in from the string table when the class loads
        static {
            M.a(Parent.class, 691);
        }
        /**
         * options names the nested object inside the template JSON; every other field is a key
         * read from within that nested object.
         */
        public static String options;
        public static String bottomLine;
        public static String divlineColor;
        public static String textAlignment;
        public static String titleContent;
        public static String titleBold;
        public static String titleColor;
        public static String titleSize;
        public static String textContent;
        public static String textBold;
        public static String textColor;
        public static String textSize;
        public static String action;
        public static String hasLeftImage;
        public static String hasRightImage;
        public static String leftImageUrl;
        public static String rightImageUrl;
    }


}
