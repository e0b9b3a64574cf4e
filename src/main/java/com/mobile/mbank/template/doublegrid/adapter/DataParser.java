/*
 * Holds the JSON key names that the double-grid adapters use to read template data, grouped by
 * level: Parent for the template object, Menus for each grid menu entry and NoticeList for each
 * notice entry. Every field is static, and a static block fills each group when that class is
 * first used.
 */
package com.mobile.mbank.template.doublegrid.adapter;

import app.scanner.StringTable;

public class DataParser {
    /**
     * Key names read from the top-level template JSON, such as the two menu arrays, the notice
     * array and the image URLs.
     */
    public static class Parent{
        public static String bgImageUrl;
        public static String menus1;
        public static String menus2;
        public static String noticeBgImgeUrl;
        public static String noticeImageUrl;
        public static String noticeList;

        static {
            // Runs when the class is initialised, so the fields are set through
            // StringTable.loadFields before any adapter reads them.
            StringTable.loadFields(Parent.class, 835);
        }
    }
    /**
     * Key names read from each object in the menus1 and menus2 arrays.
     */
    public static class Menus{
        public static	String action;
        public static	String bsnCode;
        public static	String canSearch;
        public static	String imageUrl;
        public static	String menuId;
        public static	String platType;
        public static	String title;

        static {
            StringTable.loadFields(Menus.class, 223);
        }
    }
    /**
     * Key names read from each object in the notice array; only title is read here.
     */
    public static class NoticeList{
        public static	String action;
        public static	String title;

        static {
            StringTable.loadFields(NoticeList.class, 1264);
        }
    }


}
