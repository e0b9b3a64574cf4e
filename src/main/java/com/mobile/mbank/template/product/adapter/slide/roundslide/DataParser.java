/*
 * Key names for the round slide templates: the top-level object, its header object, each product
 * in the list, each button entry and the product mark. The fields get no value in Java code; each
 * nested class's static block passes the class to StringTable.load before its fields are first
 * read.
 */
package com.mobile.mbank.template.product.adapter.slide.roundslide;

import app.scanner.StringTable;

public class DataParser {

    /**
     * btnBgColor and btnTitleColor are read once per parent and applied to every card's button, so
     * each must be a string Color.parseColor accepts.
     */
    public static class Parent {
        /**列表数组**/
        public static String productList;
        /**	无数据时列表区域的提示文案**/
        public static String noProductDesc;
        /**标题内容**/
        public static String header;
        public static String shadeColor;
        public static String btnBgColor;
        public static String btnTitleColor;

        static {
            StringTable.load(Parent.class, 419);
        }
    }

    /**
     * Keys inside the object under Parent.header; the round adapters parse titleColor with
     * Color.parseColor and titleSize with Float.parseFloat.
     */
    public static class head {
        /**标题**/
        public static String title;
        /**	标题颜色**/
        public static String titleColor;
        /**标题大小**/
        public static String titleSize;
        /**标题是否加黑**/
        public static String titleIsBold;
        /**标题图标**/
        public static String headerIcon;

        static {
            StringTable.load(head.class, 1308);
        }
    }

    /**
     * Which of these keys a card reads depends on productStyle; btnArray names an array of objects
     * keyed by BtnArray.
     */
    public static class ProductList {
        /**标题**/
        public static String productName;
        /**收益率**/
        public static String productRate;
        /**收益率描述**/
        public static String productRateDesc;
        /**	日期**/
        public static String labelDesc;
        public static String labelList;
        /**按钮标题**/
        public static String btnArray;
        public static String productStyle;
        public static String trend;
        public static String trendAmount;
        public static String trendRate;
        public static String trendRegion;
        public static String productLabel;
        public static String productImage;
        public static String productMark;
        public static String price;
        public static String priceDesc;
        public static String priceMark;

        public static String actionContext;
        public static String action;
        public static String productType;

        static {
            StringTable.load(ProductList.class, 749);
        }
    }

    public static class BtnArray {
        public static String btnTitle;

        static {
            StringTable.load(BtnArray.class, 2031);
        }
    }

    public static class ProductDesc {
        public static String type;
        public static String desc;
        public static String rateDesc;

        static {
            StringTable.load(ProductDesc.class, 2025);
        }
    }

    /**
     * Keys of the object under ProductList.productMark; titleColor and bgColor are parsed as
     * colors only when title is present.
     */
    public static class ProductMark {
        public static String title;
        public static String titleColor;
        public static String bgColor;

        static {
            StringTable.load(ProductMark.class, 415);
        }
    }



}
