/*
 * Holds the JSON key names read by the top banner-grid adapter, grouped by the group object, one
 * menu entry and one banner image. The bottom adapter also takes its Menus and Images action keys
 * from here. Each nested class gets its values only from the StringTable.fill call in its static
 * block.
 */
package com.mobile.mbank.template.bannergrid.bannergridtop;

import app.scanner.StringTable;

public class DataParser {

    public static class Parent {
        public static String menus;
        public static String images;
        public static String bananerStyle;//样式
        public static String bgImageUrl;//背景图片地址
        /**
         * Its value picks one of the three layouts in TemplateBannerGridTopAdapter.getLayoutId.
         */
        public static String content;//内容类型
        public static String pointerStyle;//指示器样式
        public static String pointerColor;//指示器颜色

        static {
            // fields are filled from the encoded string table
            StringTable.fill(Parent.class, 460);
        }
    }

    public static class Menus {
        public static String bsnCode;//功能菜单编码
        public static String title;//标题
        public static String imageUrl;//图片路径
        public static String canSearch;//可搜索
        public static String platType;//平台类型
        public static String menuId;//客户端菜单ID
        public static String action;//点击动作

        static {
            StringTable.fill(Menus.class, 319);
        }
    }

    public static class Images {
        public static String title;//标题
        public static String imageUrl;//图片路径
        public static String action;//点击动作

        static {
            StringTable.fill(Images.class, 3735);
        }
    }

}
