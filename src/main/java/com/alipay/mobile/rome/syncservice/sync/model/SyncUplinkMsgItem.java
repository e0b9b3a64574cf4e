/*
 * Represents an uplink message as stored locally, extending SyncUpMessage with a storage key,
 * request time, callback type, owning user, send status and result text. equals and hashCode
 * define identity by msgId when it is set, otherwise by id, dateTime and random, always together
 * with appName. isSameEntity is a coarser match that groups messages by bizId, biz, userId and
 * appName.
 */
package com.alipay.mobile.rome.syncservice.sync.model;

import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkCallbackType;

import app.scanner.StringTable;

/**
 * 上行消息Item，用于存库
 *
 */
public class SyncUplinkMsgItem extends SyncUpMessage {
    // 消息标识，用于上层消息反查请求结果
    public String msgId;

    public long id;// 主键

    /**
     * Takes part in identity only when msgId is empty, telling apart items that share id and
     * dateTime.
     */
    public int random;

    public long dateTime;// 请求时间

    public boolean sendImmediate = false;// 是否需要立刻发送

    public SyncUplinkCallbackType callbackType;// 回调方式

    public String userId;// 属于哪个用户

    public int sendStatus;// 发送状态

    public String result;// 消息最终结果描述

    public SyncUplinkMsgItem() {
    }

    /**
     * Copies the base fields through the parent's copy constructor; the fields declared here keep
     * their defaults.
     */
    public SyncUplinkMsgItem(SyncUpMessage syncUpMessage) {
        super(syncUpMessage);
    }

    /**
     * Two items are equal when appName matches and either both have the same non-empty msgId, or
     * neither has a msgId and id, dateTime and random all match.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof SyncUplinkMsgItem) {
            SyncUplinkMsgItem item = (SyncUplinkMsgItem)obj;
            // If this msgId is empty the other must also have an empty msgId and matching id,
            // dateTime and random; if this msgId is set, only the msgId text is compared, so an
            // item with an empty msgId never matches.
            return TextUtils.equals(appName, item.appName) && (TextUtils.isEmpty(msgId)
                    ? (TextUtils.isEmpty(item.msgId) && id == item.id && dateTime == item.dateTime
                            && random == item.random)
                    : TextUtils.equals(msgId, item.msgId));
        } else
            return false;
    }

    public int hashCode() {
        int result = 17;
        // Picks the same branch as equals, so equal items hash alike.
        if (TextUtils.isEmpty(msgId)) {
            // Folds the long into an int by XORing its high and low halves; for id 1 this gives 1,
            // and result becomes 37*17+1 = 630.
            result = 37 * result + (int)(id ^ (id >>> 32));
            result = 37 * result + (int)(dateTime ^ (dateTime >>> 32));
            result = 37 * result + random;
        } else {
            result = 37 * result + msgId.hashCode();
        }
        result = 37 * result + appName.hashCode();
        return result;
    }

    /**
     * 判断当前对象所属实体是否相等
     *
     * @param o 另一条上行消息
     * @return bizId、biz、userId与appName都相同时为true
     */
    public boolean isSameEntity(SyncUplinkMsgItem o) {
        // A null argument is never the same entity; msgId, id and time play no part in this
        // comparison.
        if (o == null) {
            return false;
        } else {
            return TextUtils.equals(bizId, o.bizId)
                    && TextUtils.equals(biz, o.biz)
                    && TextUtils.equals(userId, o.userId)
                    && TextUtils.equals(appName, o.appName);
        }
    }

    public String toString() {
        // When callbackType is null, a fixed placeholder is printed instead of the ordinal.
        return super.toString() + StringTable.get(108694) + msgId + StringTable.get(108695) + sendImmediate + StringTable.get(108696) +
                (callbackType != null ? callbackType.ordinal() : StringTable.get(108697)) + StringTable.get(108698) + sendStatus +
                StringTable.get(108699) + userId + StringTable.get(108700) + appName + StringTable.get(108701);
    }
}
