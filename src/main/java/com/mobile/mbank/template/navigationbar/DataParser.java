/*
 * Holds the JSON key names that the navigation-bar child views use to read their config, grouped
 * by the part of the config they belong to. Each nested class keeps its keys in public static
 * String fields, which start null and are filled by a static initializer that calls
 * StringTable.load with that class and its own numeric id. Java runs that initializer the first
 * time the class is used, so the keys are loaded before any caller reads them. The nested classes
 * are separate namespaces, so a field name such as title can hold a different key in Child than in
 * ImageGroup or LeftInfo.
 */
package com.mobile.mbank.template.navigationbar;

import app.scanner.StringTable;

public class DataParser {

    public static class Parent {
        public static String iLeftList ;
        public static String statusBarStyle;
        public static String navigationBarBgColor;
        public static String navigationBarFloat;
        public static String iRightList;
        public static String loginStatus;
        public static String iCenterList;
        public static String navigationBarDivideColor;
        public static String options;

        // fills the key fields from the string table
        static {
            StringTable.load(Parent.class, 1384);
        }
    }

    /**
     * Keys for one child entry of the bar. The views in childView pass these to
     * JSONObject.getString, for example DataParser.Child.title to read an entry's main text.
     */
    public static class Child {
        public static String loginDisplay;
        public static String speech;
        public static String title;
        public static String title2;
        public static String titleColor;
        public static String titleColor2;
        public static String badge;
        public static String positionType;
        public static String titleFlag;
        public static String backgroundFlag;
        public static String imageUrl;
        public static String imageUrl2;
        public static String contentType;
        public static String rightFlag;
        public static String backgroundColor;
        public static String backgroundColor2;
        public static String leftInfo;
        public static String navigationBarLogoUrl;
        public static String imageGroup;
        public static String rightInfo;
        public static String action;
        public static String titleBgDisplay;
        public static String titleBgColor;
        public static String titleBgColor2;

        static {
            // Child's keys are loaded with its own class and id, apart from Parent's, on the first
            // read of any Child field.
            StringTable.load(Child.class, 556);
        }
    }

    public static class LoginStatus{
        public static String loginFlag;

        static {
            StringTable.load(LoginStatus.class, 2750);
        }
    }

    public static class Action{
        public static String isLogin;
        public static String linkAddress;
        public static String linkType;

        static {
            StringTable.load(Action.class, 195);
        }
    }

    public static class ImageGroup{
        public static String title;
        public static String imageUrl;
        public static String action;

        static {
            StringTable.load(ImageGroup.class, 1861);
        }
    }

    public static class LeftInfo{
        public static String title;
        public static String titleColor;
        public static String imageUrl;
        public static String imageUrl2;
        public static String action;
        public static String titleColor2;

        static {
            StringTable.load(LeftInfo.class, 117);
        }
    }

    public static class RightInfo{
        public static String imageUrl;
        public static  String action;
        public static  String imageUrl2;

        static {
            StringTable.load(RightInfo.class, 1987);
        }
    }

}
