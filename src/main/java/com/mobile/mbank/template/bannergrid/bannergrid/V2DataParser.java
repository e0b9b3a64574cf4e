/*
 * Holds, as static String fields, the JSON keys that V2TemplateBannerGridAdapter reads: Parent for
 * the top-level object, Menus for each grid menu entry and images for each banner page.
 */
package com.mobile.mbank.template.bannergrid.bannergrid;

import app.scanner.StringTable;

public class V2DataParser {

    /**
     * Keys of the top-level object, covering layout values such as the margins, indicator style
     * and color, background color, image size and the menus and images arrays.
     */
    public static class Parent {
        public static String menus;
        public static String images;
        public static String columns;
        public static String imageSize;
        public static String shadow;
        public static String color;
        public static String pointerStyle;
        public static String pointerColor;
        public static String topOrBottom;
        public static String bgColor;
        public static String topMargin;
        public static String bottomMargin;

        static {
            // Runs on first use of Parent, handing the class and 312 to StringTable.loadFields.
            StringTable.loadFields(Parent.class, 312);
        }
    }

    public static class Menus {
        public static String imageUrl;
        public static String title;
        public static String action;
        public static String actionContext;

        static {
            StringTable.loadFields(Menus.class, 1326);
        }
    }

    /**
     * The adapter reads only action from a banner page, and only from the first page when the
     * container is clicked.
     */
    public static class images {
        public static String imageUrl;
        public static String title;
        public static String action;

        static {
            StringTable.loadFields(images.class, 3431);
        }
    }
}
