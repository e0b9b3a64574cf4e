/*
 * JSON key names for the home banner and menu payloads, held as uninitialized static strings. Each
 * nested class passes its class and a number to StringTable.load when first initialized. Parent
 * names keys of the top-level object and Child names keys of each entry; HomeMenuDialog reads
 * Child.imageUrl and Child.title.
 */
package com.mobile.mbank.template.hk.homebanner;

import app.scanner.StringTable;

public class DataParser {

    public static class Parent {
        public static String images;
        public static String menuStyle;
        public static String action;
        public static String actionContext;

        static {
            StringTable.load(Parent.class, 1170);
        }
    }

    public static class Child {
        public static String imageUrl;
        public static String title;
        public static String rightFlag;
        public static String platType;
        public static String newFlag;
        public static String canSearch;
        public static String action;
        public static String actionContext;
        public static String menuId;
        public static String bsnCode;
        public static String beginDate;
        public static String endDate;

        static {
            StringTable.load(Child.class, 1288);
        }
    }

}
