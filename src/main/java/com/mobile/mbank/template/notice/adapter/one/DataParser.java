/*
 * Holds the key names that TemplateNoticeOneAdapter reads. Parent keys apply to the template
 * object, News keys to its styleInfoList object, and Child keys to each showList entry. The fields
 * have no initialisers, and each class's static block runs before its fields are first read.
 */
package com.mobile.mbank.template.notice.adapter.one;

import app.scanner.M;

public class DataParser {
    public static class Parent {
        public static String styleInfoList;
        public static String bgColor;
        public static String titleColor;
        public static String hasLeftImage;
        public static String leftImageUrl;
        public static String hasRightImage;
        public static String rightImageUrl;

        static {
            M.a(Parent.class, 908);
        }
    }
    public static class Child{
        public static String title;
        public static String id;
        public static String action;
        public static String isPopUp;

        static {
            M.a(Child.class, 3185);
        }
    }
    public static class News{
        public static String showList;
        public static String isPopUpList;

        static {
            M.a(News.class, 2820);
        }
    }
}
