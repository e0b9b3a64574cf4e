/*
 * Groups the JSON key names that the activity adapter reads, with one nested class per level of
 * the JSON data. Each class's static block fills its public String fields through
 * StringTable.initFields when that class is first used.
 */
package com.mobile.mbank.template.activity.adapter;

import app.scanner.StringTable;

public class DataParser {
    /**
     * 父元素
     */
    public static class Parent {
        static {
            StringTable.initFields(Parent.class, 1786);
        }

        public static String advertiseList;
        public static String bgImage;
    }

    /**
     * 广告项
     */
    public static class AdvertiseList {
        static {
            StringTable.initFields(AdvertiseList.class, 3336);
        }

        public static String imageUrl;
        public static String action;
    }

    /**
     * 背景项
     */
    public static class BgImage {
        static {
            StringTable.initFields(BgImage.class, 3920);
        }

		public static String imageUrl;
        public static String action;
    }
}
