/*
 * Copies a SyncPayload's fields onto a new long-link SyncMessage, building the message id from
 * msgId and idSuffix and turning the string moreFlag into the boolean hasMore.
 */
package com.mpaas.mobile.rome.syncservice.sync.data;

import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import app.scanner.M;

/**
 * SyncPayload 到 longlink SyncMessage 的转换工具类。
 *
 * <p>将内部同步数据载荷实体（{@link SyncPayload}）转换为长连接模块的
 * {@link SyncMessage} 对象。
 */
public final class SyncMessageConverter {

    /**
     * 将同步数据载荷转换为长连接SyncMessage。
     *
     * @param payload 内部数据载荷
     * @return 长连接SyncMessage对象
     */
    public static SyncMessage toSyncMessage(SyncPayload payload) {
        if (payload == null) {
            return null;
        }
        SyncMessage msg = new SyncMessage();
        msg.userId = payload.userId;
        msg.biz = payload.biz;
        msg.msgData = payload.msgData;
        msg.pushData = payload.pushData;
        // msgId is an int, so it is written in decimal, followed by the M.b(110130) value and then
        // idSuffix; a null idSuffix appears as the text null.
        msg.id = payload.msgId + M.b(110130) + payload.idSuffix;
        // hasMore is true only when moreFlag equals one of these two values; any other flag,
        // including null, gives false.
        if (TextUtils.equals(payload.moreFlag, M.b(110131)) || TextUtils.equals(
                payload.moreFlag, M.b(110132))) {
            msg.hasMore = true;
        } else {
            msg.hasMore = false;
        }
        return msg;
    }
}
