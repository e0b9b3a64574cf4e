/*
 * Groups the key names used for the user-info template's JSON into nested classes: Parent,
 * BgImage, UserInfo, UserManager, Functions, Images, Menus and Action. Every field is declared
 * without a value. Each nested class's static block calls StringTable.init with its own class and
 * number. Java runs that block once, before any field of that class is first read, so each class
 * is set up independently of the others.
 */
package com.mobile.mbank.template.custom.userinfo;

import app.scanner.StringTable;

public class DataParser {
    // 背景图片
    public static class BgImage {
        /**
         * BgImage, Images and Menus each declare their own static imageUrl. These are separate
         * fields, so code must name the enclosing class to pick one.
         */
        public static String imageUrl;

        static {
            StringTable.init(BgImage.class, 771);
        }
    }

    // 父数据
    public static class Parent {
        // 背景图图片
        public static String bgImage;
        // 用户信息
        public static String userInfo;
        // 用户积分查看详情
        public static String userIntegralAction;
        // 左上角图标查看详情
        public static String userIconAction;
        // 图片
        public static String images;
        // 菜单
        public static String menus;

        static {
            StringTable.init(Parent.class, 2322);
        }
    }

    // 功能数据
    public static class Functions {
        // 功能标题
        public static String title;
        // 功能内容
        public static String content;
        // 功能跳转地址
        public static String action;

        static {
            StringTable.init(Functions.class, 3286);
        }
    }

    // 用户信息数据
    public static class UserInfo {
        // 用户姓名
        public static String userName;
        // 用户状态
        public static String userStatus;
        // 用户头像
        public static String userIcon;
        // 用户等级
        public static String userLevel;
        // 用户积分
        public static String userIntegral;
        // 上次登录时间
        public static String lastLoginTime;
        // 积分说明
        public static String integralDesc;
        // 用户等级logo
        public static String userLevelIcon;
        // 功能列表
        public static String functions;
        // 专属客户经理
        public static String userManager;

        static {
            StringTable.init(UserInfo.class, 554);
        }
    }

    // 专属客户经理
    public static class UserManager {
        /**
         * These six key names are all lower case, unlike the other classes, and must be used
         * exactly as they stand.
         */
        public static String mobilephone;
        public static String username;
        public static String offictel;
        public static String jobname;
        public static String entrantsdate;
        public static String financialjobtime;

        static {
            StringTable.init(UserManager.class, 2274);
        }
    }

    // 图片
    public static class Images {
        // 图片
        public static String imageUrl;
        // 标题
        public static String title;
        // actionType
        public static String action;
        // actionContext
        public static String actionContext;

        static {
            StringTable.init(Images.class, 2431);
        }
    }

    // 菜单数据
    public static class Menus {
        // 图片
        public static String imageUrl;
        // 标题
        public static String title;
        // actionType
        public static String action;
        // actionContext
        public static String actionContext;

        static {
            StringTable.init(Menus.class, 2260);
        }
    }

    public static class Action {
        // 跳转类型
        public static String linkType;
        // 跳转地址
        public static String linkAddress;
        //是否要登录
        public static String isLogin;

        static {
            StringTable.init(Action.class, 1957);
        }
    }

}
