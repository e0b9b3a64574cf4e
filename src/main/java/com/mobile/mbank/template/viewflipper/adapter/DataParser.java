/*
 * Holds the JSON key names used to read a flipper template's data, grouped into nested classes
 * that follow the nesting of the payload. The groups are the parent object, its news and image
 * lists, the message-inform object, and the notice and message items inside it. Each field is a
 * static String with no initial value. Each class's static block hands the class and a table index
 * to M.a, so the names are set when the class is first used, before the adapter reads them.
 */
package com.mobile.mbank.template.viewflipper.adapter;

import app.scanner.M;

/**
 * JSONObject字段遍历
 */
public class DataParser {
    /**
     * Keys of the top-level data object that bindData receives; the adapter reads only some of
     * them.
     */
    public static class Parent {
        public static String imageList;
        public static String newsList;

        public static String bgColor;
        public static String titleColor;
        public static String hasLeftImage;
        public static String leftImageUrl;
        public static String hasRightImage;
        public static String rightImageUrl;

        // 字段值由字符串表填充
        static {
            M.a(Parent.class, 126);
        }
    }

    public static class NewsList {
        public static String showList;
        public static String messageInform;
        public static String isPopUpList;

        // 字段值由字符串表填充
        static {
            M.a(NewsList.class, 2879);
        }
    }

    public static class ImageList {
        public static String loginDisplay;
        public static String title;
        public static String type;
        public static String imageurl;

        // 字段值由字符串表填充
        static {
            M.a(ImageList.class, 2391);
        }
    }

    /**
     * Keys of the messageInform object, whose two arrays become the flipper rows.
     */
    public static class MessageInform {
        public static String publicNoticeList;
        public static String queryMsgItem;

        // 字段值由字符串表填充
        static {
            M.a(MessageInform.class, 2163);
        }
    }

    public static class QueryMsgItem {
        public static String messageId;
        public static String title;
        public static String content;

        // 字段值由字符串表填充
        static {
            M.a(QueryMsgItem.class, 1535);
        }
    }

    public static class PublicNoticeList {
        public static String id;
        public static String title;
        public static String content;

        // 字段值由字符串表填充
        static {
            M.a(PublicNoticeList.class, 2432);
        }
    }
}
