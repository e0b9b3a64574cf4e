/*
 * Holds the JSON key names for the grid-check block. Parent keys select the nested objects that
 * TemplateGridCheckAdapter reads. bgImage is read with BgImage.imageUrl, locationInfo with the
 * LocationInfo keys, btnArray with BtnArray.btnTitle and gridDesc with the GridDesc keys. Each
 * class's static block fills its fields through StringTable.initFields at class initialization.
 */
package com.mobile.mbank.template.custom.gridcheck;

import app.scanner.StringTable;

public class DataParser {

    public static class Parent {
        public static String locationInfo;
        public static String btnArray;
        public static String gridDesc;
        public static String bgImage;
        public static String searchAction;
        public static String locationBtnTitle;

        static {
            StringTable.initFields(Parent.class, 1729);
        }
    }

    public static class LocationInfo {
        public static String gridName;
        public static String distance;
        public static String address;

        static {
            StringTable.initFields(LocationInfo.class, 3059);
        }
    }

    public static class BtnArray {
        public static String btnColor;
        public static String btnTitle;
        public static String action;

        static {
            StringTable.initFields(BtnArray.class, 428);
        }
    }

    public static class GridDesc {
        public static String searchDesc;
        public static String locationIcon;

        static {
            StringTable.initFields(GridDesc.class, 1484);
        }
    }

    public static class BgImage {
        public static String action;
        public static String imageUrl;

        static {
            StringTable.initFields(BgImage.class, 812);
        }
    }

}
