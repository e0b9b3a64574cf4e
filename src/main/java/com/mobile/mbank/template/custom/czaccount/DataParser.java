/*
 * Holds JSON key names for the login status and the login details, assigned in each nested class's
 * static block through StringTable.fillFields on first use.
 */
package com.mobile.mbank.template.custom.czaccount;

import app.scanner.StringTable;

public class DataParser {
    public static class Parent {
        public static String loginStatus;

        static {
            StringTable.fillFields(Parent.class, 4101);
        }
    }

    public static class LoginInfo {
        public static String loginName;
        public static String loginFlag;

        static {
            StringTable.fillFields(LoginInfo.class, 2544);
        }
    }
}
