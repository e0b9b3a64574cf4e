package com.mobile.mbank.template.grid.adapter.grid03;

import app.scanner.StringTable;

/**
 * JSON key names read by the grid03 adapters. Parent keys come from the template object and Child
 * keys from each cell item.
 */
public class DataParser {
    public static class Parent{
        public static String topMargin;
        public static String bottomMargin;
        public static String StyleInfoList;

        // The fields above are filled in from the string table
        static {
            StringTable.initFields(Parent.class, 598);
        }
    }

    public static class Child{
        public static String IconX2;

        // The field above is filled in from the string table
        static {
            StringTable.initFields(Child.class, 3315);
        }
    }
}
