/*
 * Holds the result of a message query: a total count and a list of message items, each a flat set
 * of string fields.
 */
package com.mobile.mbank.launcher.rpc.model;

import java.io.Serializable;
import java.util.List;

public class QueryMsgBodyResultBean{
    /**
     * Set apart from the list, so nothing here makes it equal the list size; it stays 0 unless
     * assigned.
     */
    public int total;

    /**
     * Stays null unless assigned, so callers should expect a missing list.
     */
    public List<QueryMsgItem> queryMsgItem;


    /**
     * Static, so items can be created without an outer bean; only the items implement
     * Serializable, the outer bean does not.
     */
    public static class QueryMsgItem implements Serializable {
        /**
         * 消息ID
         */
        public String messageId;

        /**
         * 标题
         */
        public String title;

        /**
         * 内容
         */
        public String content;

        /**
         * 消息类型
         */
        public String type;

        /**
         * 消息状态
         */
        public String status;

        /**
         * 用户ID
         */
        public String userId;

        /**
         * 消息落地页
         */
        public String targetChannel;

        /**
         * 扩展字段
         */
        public String extendedParams;

        /**
         * 消息来源系统
         */
        public String srcSys;

        /**
         * 创建时间戳
         */
        public String gmtCreate;

        /**
         * 修改时间戳
         */
        public String gmtModified;

        /**
         * 模板参数key-value值替换参数
         */
        public String templateParam;

        /**
         * 模板编号
         */
        public String templateNo;

        /**
         * 下发方式
         */
        public String deliveryType;
    }

}
