/*
 * Groups public static String fields into nested classes by topic, one class per group of reminder
 * or marketing data. None of the fields has an initializer here. Each nested class passes itself
 * and its own numeric offset to StringTable.init in a static block. The JVM runs that block once,
 * before the first read of any field in that class.
 */
package com.mobile.mbank.template.reminder.adapter;

import app.scanner.StringTable;

public class DataParser {

    /**
     * Holds ten fields that describe the reminder card's text, images, button and business data.
     */
    public static class Parent{
        public static String reminderDes;//提醒描述
        public static String rightImageUrl;//右侧图片
        public static String leftImageUrl;//左侧图片
        public static String reminderTitle;//提醒标题
        public static String actionName;//按钮名称
        public static String businessData;//业务数据
        public static String reminderbgImageUrl;//背景图片
        public static String reminderTextColor;
        public static String buttonColor;//按钮色值
        public static String images;//业务图片

        static {
            // Reading any Parent field, for example Parent.reminderTitle, first triggers this
            // block, so callers never need to call init themselves.
            StringTable.init(Parent.class, 897);
        }
    }

    //图片
    public static class Image {
        public static String imageUrl;
        public static String title;

        static {
            StringTable.init(Image.class, 944);
        }
    }

    //提醒
    public static class RemindDes{
        public static String notLoginReminder;//未登录提醒文本
        public static String notLoginAction;//未登录提醒按钮

        static {
            StringTable.init(RemindDes.class, 879);
        }
    }

    //营销
    public static class Business {
        public static String eventList;//营销消息列表
        public static String reminderList;//提醒消息列表

        static {
            StringTable.init(Business.class, 2187);
        }
    }

    public static class ReminderList {
        public static String reminderMsg;

        static {
            StringTable.init(ReminderList.class, 693);
        }
    }

    public static class EventList {
        public static String eventName;//营销事件名称
        public static String eventAmt;//营销金额
        public static String dateMsg;//日期提示消息
        public static String date;//日期
        public static String buttonMsg;//交易按钮
        public static String action;//交易点击事件

        static {
            StringTable.init(EventList.class, 1975);
        }
    }

    //超链
    public static class  Action{
        public static String linkType;//超链类型
        public static String linkAddress;//超链地址
        public static String isLogin;//是否需要登录

        static {
            // Each nested class uses a different offset, so every class is set up by its own init
            // call.
            StringTable.init(Action.class, 2995);
        }
    }
}
