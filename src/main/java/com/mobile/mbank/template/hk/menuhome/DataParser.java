package com.mobile.mbank.template.hk.menuhome;

import app.scanner.StringTable;

/**
 * Holders for JSON key names. Each nested class gets its static field values from the string table
 * when that class is first loaded.
 */
public class DataParser {

    public static class Parent {
        static {
            // Field values are filled in from the string table
            StringTable.load(Parent.class, 3955);
        }

        public static String menus;
    }

    public static class Child {
        static {
            // Field values are filled in from the string table
            StringTable.load(Child.class, 1571);
        }

        public static String menuId;
        public static String action;
        public static String actionContext;
        public static String title;

        public static String imageUrl;
        public static String bsnType;
        public static String canSearch;
        public static String platType;
        public static String bsnCode;
        public static String contentId;
    }
}
