package com.mobile.mbank.template.space.adapter;

import app.scanner.StringTable;

/**
 * Key names for the white space template. Parent's values are loaded from the string table when
 * the class initializes.
 */
public class DataParser {

    /**
     * 白色留白模版的解析参数
     */
    public static class Parent {
        /**
         * 高度
         */
        public static String height;
        /**
         * 颜色
         */
        public static String color;

        static {
            // Fills the static keys above from the string table
            StringTable.load(Parent.class, 1178);
        }
    }

    public static class Child {

    }
}
