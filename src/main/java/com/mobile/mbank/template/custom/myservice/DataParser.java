/*
 * Names the flat JSON keys the my-service adapter reads: texts, the click action, three text
 * colors and two image URLs. Its static block runs on the first read of any field.
 */
package com.mobile.mbank.template.custom.myservice;

import app.scanner.StringTable;

public class DataParser {

    public static class Parent {

        public static String accountTitle;

        public static String describe;

        public static String titleExplain;

        public static String action;

        public static String accountBg;

        public static String titleColor;

        public static String explainColor;

        public static String describeColor;

        public static String cueImageUrl;

        static {
            StringTable.load(Parent.class, 2137);
        }
    }

}
