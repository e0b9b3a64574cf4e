/*
 * Holds the JSON keys that the header and grid adapters in this package read, grouped by the
 * object they belong to. Each nested class passes itself and a table index to
 * StringTable.initFields in its static initializer. That initializer runs once, when the class is
 * first used, before an adapter reads its fields.
 */
package com.mobile.mbank.template.hk.user;

import app.scanner.StringTable;

public class DataParser {
    public static class Menu {
        static {
            StringTable.initFields(Menu.class, 1306);
        }

        public static String action;
        public static String actionContext;
        public static String title;
        public static String imageUrl;
    }

    public static class UserInfo {
        static {
            StringTable.initFields(UserInfo.class, 1923);
        }

        public static String userName;
        public static String userStatus;
        public static String lastLoginTime;
        public static String userIcon;
    }

    public static class bankInfo {
        static {
            StringTable.initFields(bankInfo.class, 3318);
        }

        public static String bankName;
        public static String banklogoIcon;
        public static String action;
    }

    public static class BgImage {
        static {
            StringTable.initFields(BgImage.class, 3873);
        }

        public static String imageUrl;
    }

    /**
     * Keys of the top-level header object. userInfo names an array whose first element is read
     * with UserInfo keys, and bgImage names an object read with BgImage.imageUrl.
     */
    public static class Parent {
        static {
            StringTable.initFields(Parent.class, 508);
        }

        public static String action;
        public static String userIconAction;
        public static String images;
        public static String bankInfo;
        public static String bgImage;
        public static String userInfo;
        public static String lastLoginIcon;
    }
}
