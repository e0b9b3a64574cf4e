/*
 * Declares two string fields with no literal values, and its static block calls StringTable.init
 * once, when the class first loads.
 */
package com.mobile.mbank.template.custom.testhome;

import app.scanner.StringTable;

public class DataParser {

    public static String title1;
    public static String content1;

    static {
        StringTable.init(DataParser.class, 1509);
    }
}
