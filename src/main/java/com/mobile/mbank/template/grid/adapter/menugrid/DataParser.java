/*
 * Holds the JSON key names used by the menu grid adapters: Parent for the template object, Child
 * for each entry in its menus array.
 */
package com.mobile.mbank.template.grid.adapter.menugrid;

import app.scanner.StringTable;

public class DataParser {
    public static class Parent{
        public static String bottomMargin;
        public static String columns;
        public static String shadow;
        public static String topMargin;
        public static String menuStyle;
        public static String bgColor;
        public static String titleColor;
        public static String menus;

        // The fields above are filled in from the string table
        static {
            // Any read of these static fields first initializes the class, which runs this block,
            // so callers need no setup call before using the keys.
            StringTable.initFields(Parent.class, 175);
        }
    }

    /**
     * Of these keys, the adapters in this package read action, actionContext, imageUrl, title and
     * bsnCode.
     */
    public static class Child{
        public static String canSearch;
        public static String menuId;
        public static String rightFlag;
        public static String newFlag;
        public static String beginDate;
        public static String endDate;
        public static String platType;
        public static String action;
        public static String actionContext;
        public static String imageUrl;
        public static String title;
        public static String bsnCode;

        // The fields above are filled in from the string table
        static {
            StringTable.initFields(Child.class, 377);
        }
    }
}
