/*
 * Holds the JSON key names for the selections template, with one nested class per level of the
 * data: the top object, each entry of its product-group array, each product, and each
 * image-and-text row. As in the other key holder, the fields have no initializer and each static
 * block passes its class to StringTable.init.
 */
package com.mobile.mbank.template.hk.selections;

import app.scanner.StringTable;

public class DataParser {

    /**
     * Top level: the title texts, the background image object, the three tab title objects and the
     * iProdlist array.
     */
    public static class Parent {
        public static String title;
        public static String titleDesc;
        public static String bgImage;
        public static String iProdlist;
        public static String titleOne;
        public static String titleTwo;
        public static String titleThree;

        static {
            StringTable.init(Parent.class, 2808);
        }
    }

    /**
     * One entry of the iProdlist array. Its titleType decides which tab the entry belongs to, and
     * readers use only the first element of productList.
     */
    public static class IProdlist {
        public static String title;
        public static String productList;
        public static String titleType;

        static {
            StringTable.init(IProdlist.class, 1357);
        }
    }

    /**
     * A product: header texts, right-side image, button text, the action pushed on tap, and its
     * imageTextList rows.
     */
    public static class ProductList {
        public static String parentid;
        public static String title;
        public static String action;
        public static String imageUrl;
        public static String bgImageUrl;
        public static String titleDes;
        public static String imageTextList;
        public static String productStyle;
        public static String btnText;

        static {
            StringTable.init(ProductList.class, 2135);
        }
    }

    /**
     * One list row, with an icon, an optional title and a description.
     */
    public static class ImageTextList {
        public static String title;
        public static String parentid;
        public static String imageUrl;
        public static String titleDes;

        static {
            StringTable.init(ImageTextList.class, 1552);
        }
    }
}
