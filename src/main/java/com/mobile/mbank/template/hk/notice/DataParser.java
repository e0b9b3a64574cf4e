/*
 * Holds JSON key names as static String fields that StringTable.fillFields fills when each nested
 * class is initialised, using the class and a number. The adapters read keys through these fields.
 * The item-level keys, title and id, are also read from Parent.
 */
package com.mobile.mbank.template.hk.notice;

import app.scanner.StringTable;

public class DataParser {


    public static class Parent {
        public static String bgColor ;
        public static String newsList ;
        public static String hasLeftImage ;
        public static String leftImageUrl ;
        public static String hasRightImage ;
        public static String rightImageUrl ;
        public static String action ;
        public static String id ;
        public static String title ;
        public static String titleColor ;

        static {
            // This runs on first access to Parent, so the keys are set before any adapter reads
            // them.
            StringTable.fillFields(DataParser.Parent.class, 2209);
        }
    }

    public static class NewsList {
        public static String isPopUpList ;
        public static String messageInform ;
        public static String showList ;

        static {
            StringTable.fillFields(DataParser.NewsList.class, 537);
        }
    }

    public static class Action {
    }
}
