/*
 * Parent names the keys that TemplateDividerSpaceAdapter reads; its static block runs
 * StringTable.load when Parent is first initialized.
 */
package com.mobile.mbank.template.line.adapter;

import app.scanner.StringTable;

public class DataParser {
    public static class Parent {
        static {
            StringTable.load(Parent.class, 1370);
        }

        public static String color;
        public static String divlineType;
        public static String leftMargin;
        public static String rightMargin;

    }

    public static class Child {

    }
}
