/*
 * Holds the JSON key names that the menu-grid adapters look up: Parent for the template-level
 * object and Child for each entry of its menus array. Each class's static initializer sets its
 * fields, so the key names are ready once that class is first used.
 */
package com.mobile.mbank.template.hk.menugrid;

import app.scanner.StringTable;

public class DataParser {
    public static class Parent {
        public static String bgColor;
        public static String topMargin;
        public static String bottomMargin;
        public static String menus;
        public static String shadow;
        public static String columns;
        public static String titleColor;
        public static String menuStyle;

        // the key names are filled in from the string table
        static {
            StringTable.initFields(Parent.class, 204);
        }
    }

    /**
     * Keys of one menu entry; this package reads imageUrl, title, action and actionContext through
     * them.
     */
    public static class Child {
        public static String menuId;
        public static String canSearch;
        public static String imageUrl;
        public static String title;
        public static String action;
        public static String actionContext;
        public static String newFlag;
        public static String rightFlag;
        public static String platType;
        public static String bsnCode;
        public static String beginDate;
        public static String endDate;

        // the key names are filled in from the string table
        static {
            StringTable.initFields(Child.class, 2077);
        }
    }
}
