/*
 * Declares nested holder classes of static String fields, which other code can use as JSON key
 * names. No field has an initializer. Each class's static block passes the class and a fixed
 * number to StringTable.initFields. Java runs that block when the class is initialized, before any
 * of its fields can be read. Parent.bankInfo is a field, while bankInfo is a separate nested class
 * of the same name; Java keeps the two apart.
 */
package com.mobile.mbank.template.custom.czuser;

import app.scanner.StringTable;

public class DataParser {

    public static class UserInfo {
        public static String userName;
        public static String userStatus;
        public static String lastLoginTime;
        public static String userIcon;

        static {
            StringTable.initFields(UserInfo.class, 2092);
        }
    }


    public static class Menu {
        public static String imageUrl;
        public static String title;
        public static String action;
        public static String actionContext;

        static {
            StringTable.initFields(Menu.class, 2256);
        }
    }

    public static class BgImage {
        public static String imageUrl;

        static {
            StringTable.initFields(BgImage.class, 3338);
        }
    }

    public static class Parent {
        public static String userInfo;
        public static String bgImage;
        public static String lastLoginIcon;
        public static String action;

        public static String bankInfo;

        static {
            StringTable.initFields(Parent.class, 2425);
        }
    }

    public static class bankInfo {
        public static String  bankName;
        public static String  banklogoIcon;
        public static String  action;

        static {
            StringTable.initFields(bankInfo.class, 3094);
        }
    }
}
