/*
 * Holds the JSON key names for the tools grid. Parent.toolList names the array of entries, and
 * Child holds the keys read from each entry. StringTable.initFields sets them when the class is
 * initialized.
 */
package com.mobile.mbank.template.custom.ftools;

import app.scanner.StringTable;

public class DataParser {

    public static class Child {
        public static String toolTitle;
        public static String toolBtnTitle;
        public static String toolIcon;

        static {
            StringTable.initFields(Child.class, 2772);
        }
    }

    public static class Parent {
        public static String toolList;

        static {
            StringTable.initFields(Parent.class, 4045);
        }
    }

}
