/*
 * JSON key names for the capital card's payload, held as static strings with no initializers. Each
 * nested class passes itself and a number to StringTable.load when it is first initialized. The
 * adapter reads the fields as keys into the top-level object, the logo object and each currency
 * entry.
 */
package com.mobile.mbank.template.hk.capital;

import app.scanner.StringTable;

public class DataParser {

    public static class Parent {
        public static String bgLogo;
        public static String dataList;
        public static String actionVO;

        static {
            StringTable.load(Parent.class, 913);
        }
    }

    public static class BgLogo {
        public static String imageUrl;

        static {
            StringTable.load(BgLogo.class, 3999);
        }
    }

    public static class dataList {
        public static String contentId;
        public static String bsnType;
        public static String currency;
        public static String amount;

        static {
            StringTable.load(dataList.class, 2465);
        }
    }

}
