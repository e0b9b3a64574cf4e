/*
 * Holds the JSON key names that the card template adapter reads. Each nested class assigns its
 * static String fields in a static block through StringTable.fillFields, so the keys are set
 * before the first read of any field.
 */
package com.mobile.mbank.template.card.adapter;

import app.scanner.StringTable;

public class DataParser {
    public static class Parent {
        public static String cardType;
        public static String cardImg;
        public static String cardTitle;
        public static String cardDesc;
        public static String btnArray;
        public static String btnTitleColor;
        public static String btnBgColor;

        static {
            StringTable.fillFields(Parent.class, 2183);
        }
    }

    public static class Button {
        public static String btnTitle;

        static {
            StringTable.fillFields(Button.class, 3928);
        }
    }
}
