/*
 * Holds, as static String fields grouped by JSON level, the keys that TemplateBannerGridAdapter
 * uses to read its data: Parent for the top-level object, bgImage for the background-image object
 * and Menus for each menu entry.
 */
package com.mobile.mbank.template.bannergrid.bannergrid;

import app.scanner.StringTable;

public class DataParser {

    public static class Parent {
        public static String bgColor;
        public static String bgImage;
        public static String menuStyle;
        public static String menus;

        static {
            // Runs once, on first use of Parent, passing the class and 1201 to
            // StringTable.loadFields; the adapter reads these fields only as JSON keys.
            StringTable.loadFields(Parent.class, 1201);
        }
    }

    public static class bgImage {
        public static String action;
        public static String imageUrl;

        static {
            StringTable.loadFields(bgImage.class, 3539);
        }
    }

    public static class Menus {
        public static String action;
        public static String imageUrl;
        public static String title;

        static {
            StringTable.loadFields(Menus.class, 1735);
        }
    }
}
