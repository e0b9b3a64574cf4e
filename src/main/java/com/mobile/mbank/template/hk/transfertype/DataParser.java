/*
 * Holds the JSON key names for the transfer-type card in three groups. Parent covers the card
 * itself, TranferBg its background object and ImageMenus each grid entry. Each group fills its
 * static String fields through StringTable.load in its own static block, and Java runs that block
 * the first time one of the group's fields is read.
 */
package com.mobile.mbank.template.hk.transfertype;

import app.scanner.StringTable;

public class DataParser {

    public static class Parent{
        public static String titleName;
        public static String tranferBg;
        /**
         * Key of the menu array. Each element of that array is read with the ImageMenus keys.
         */
        public static String ImageMenus;

        static {
            StringTable.load(Parent.class, 1937);
        }
    }

    public static class TranferBg{
        public static String imageUrl;

        static {
            StringTable.load(TranferBg.class, 2500);
        }
    }

    /**
     * The same keys are used both for binding a grid cell and for pulling action and actionContext
     * out of a tapped entry.
     */
    public static class ImageMenus{
        public static String title;
        public static String imageUrl;
        public static String menuId;
        public static String bsnCode;
        public static String resourceType;
        public static String contentId;
        public static String bsnType;
        public static String bussinessType;
        public static String styleCode;
        public static String flowNO;
        public static String platType;
        public static String canSearch;
        public static String action;
        public static String actionContext;

        static {
            StringTable.load(ImageMenus.class, 497);
        }
    }
}
