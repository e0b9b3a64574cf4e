/*
 * Holds the JSON key names for the business grid adapter: Parent keys for the whole card and Child
 * keys for each menu entry, each filled from the string table when its class first loads.
 */
package com.mobile.mbank.template.grid.adapter.businessgrid;

import app.scanner.StringTable;

public class DataParser {

    public static class Parent {

        public static String StyleInfoList;
        public static String accountTitle;

        static {
            StringTable.load(Parent.class, 1246);
        }
    }

    public static class Child {

        public static String IconX2;
        public static String action;
        public static String actionContext;
        public static String menuName;

        static {
            StringTable.load(Child.class, 2686);
        }
    }

}
