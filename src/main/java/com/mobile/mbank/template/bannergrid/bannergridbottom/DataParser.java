/*
 * Holds the JSON key names that the bottom banner-grid adapter reads from a template group,
 * grouped by the object they address: the group itself, one menu entry and one banner image.
 * Nothing here assigns the fields except the static blocks, which call StringTable.fill when each
 * nested class is first used.
 */
package com.mobile.mbank.template.bannergrid.bannergridbottom;

import app.scanner.StringTable;

/**
 * 宫格-banner
 *
 */
public class DataParser {

    public static class Parent {
        public static String images;
        public static String menus;

        static {
            // fields are filled from the encoded string table
            StringTable.fill(Parent.class, 3488);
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
            StringTable.fill(Menus.class, 1324);
        }
    }

    public static class Images {
        public static String imageUrl;//图片路径
        public static String action;//点击动作
        public static String title;//标题

        static {
            StringTable.fill(Images.class, 3202);
        }
    }

}
