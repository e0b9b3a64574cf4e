/*
 * Holds the JSON key names that the open-account adapter reads: TextObj for the text and image
 * fields, and Parent for the nested text object and the two click actions. The fields have no
 * initializer here; each static block passes its class to StringTable.init when the class is first
 * loaded.
 */
package com.mobile.mbank.template.hk.openaccount;

import app.scanner.StringTable;

public class DataParser {

    public static class TextObj {
        public static String title;
        public static String titleDesc;
        public static String btnText;
        public static String footerText;
        public static String imageUrl;

        static {
            StringTable.init(TextObj.class, 564);
        }
    }

    public static class Parent {
        public static String textObj;
        public static String footerAction;
        public static String btnAction;

        static {
            StringTable.init(Parent.class, 2790);
        }
    }

}
