/*
 * Groups two holders of public static String fields, Parent and Child, whose values are loaded
 * from a string table. Each class loads its values in a static initializer, so they are in place
 * before any code reads them. Callers read the fields directly, with no instances.
 */
package com.mobile.mbank.template.imgtext.adapter;

import app.scanner.StringTable;

public class DataParser {

    public static class Parent {
        public static String title;
        public static String picWidth;
        public static String picHeight;

        public static String imageUrl;
        public static String imageWH;
        public static String textOption;
        public static String imageOption;
        public static String imageTextList;
        public static String locationBtnTitle;
        public static String btnImageUrl;
        public static String isRightBtn;
        public static String divlineColor;
        public static String isBottomLine;

        public static String action;
        public static String cueImageUrl;
        public static String desColor;
        public static String desIsBlod;
        public static String titleColor;
        public static String titleIsBold;

        public static String desTextSize;
        public static String titleTextSize;

        // Static field values are filled in from the string table
        static {
            // Java runs this static block once, before the first access to any Parent field, so
            // every read sees the loaded values.
            StringTable.initFields(Parent.class, 433);
        }
    }

    public static class Child {
        public static String title;
        public static String titleDes;
        public static String imageUrl;

        public static String action;

        static {
            // Child loads its own fields the same way, from a different table position than
            // Parent.
            StringTable.initFields(Child.class, 3166);
        }
    }
}
