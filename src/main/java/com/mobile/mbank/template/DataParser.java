/*
 * Keeps four independent groups of string values, Parent, Child, Scales and Images, as public
 * static fields on nested classes. None of the fields has an initializer. Each group's static
 * block passes its own class and a distinct number to StringTable.fillFields, which sets the
 * values. Callers read them as plain static fields, for example DataParser.Images.imageUrl.
 */
package com.mobile.mbank.template;

import app.scanner.StringTable;

public class DataParser {

    // 各字段的值在类加载时由 StringTable 填充

    //--------------------parent----------------------
    public static class Parent {
        public static String CycleType;
        public static String HeightF;
        public static String waitTime;
        public static String Color;
        public static String StyleInfoList;
        public static String FullScreen;
        public static String BottomMargin;
        public static String TopMargin;
        public static String RoundCorner;
        public static String images;
        public static String ImageSize;
        public static String ImageMargin;
        public static String spaceBetween;

        static {
            // Runs once, on the first access to any Parent field, so reads see what fillFields
            // assigned rather than the default null. The other three groups follow the same
            // pattern with their own numbers.
            StringTable.fillFields(Parent.class, 1200);
        }
    }

    public static class Child {
        public static String ImageTitle;
        public static String PicUrl;
        public static String action;
        public static String actionContext;

        static {
            StringTable.fillFields(Child.class, 1702);
        }
    }

    public static class Scales {
        public static String height;
        public static String imageUrl;
        public static String width;

        static {
            StringTable.fillFields(Scales.class, 2674);
        }
    }

    public static class Images {


        public static String imageUrl;
        public static String closeImageUrl;

        public static String startTime;
        public static String endTime;
        public static String speech;
        public static String scales;
        public static String action;

        public static String actionContext;

        static {
            StringTable.fillFields(Images.class, 518);
        }
    }
}
