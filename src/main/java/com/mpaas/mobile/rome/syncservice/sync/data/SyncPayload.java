/*
 * Holds one received sync record as mutable public fields that SyncMessageConverter and
 * SyncDataHandler read and update, and toString prints them in a fixed order.
 */
package com.mpaas.mobile.rome.syncservice.sync.data;

import app.scanner.M;

/**
 * 同步数据载荷实体。
 */
public final class SyncPayload {

    /** 用户ID */
    public String userId = M.b(110143);
    /** 业务标识 */
    public String biz = M.b(110143);
    /** 同步序号 */
    public String idSuffix;
    /** 是否还有更多数据的标识 */
    public String moreFlag = M.b(110143);
    /** 业务数据内容 */
    public String msgData = M.b(110143);
    /**
     * SyncDataHandler.handleSyncData sets this back to 0 each time it handles the payload.
     */
    public int retryCount;
    public long timestamp;
    /** 消息ID */
    public int msgId;
    /** 推送参数 */
    public String pushData = M.b(110143);
    public int status;
    public String extra = M.b(110143);
    public boolean ack = false;

    /**
     * 将数据映射为字符串格式。
     *
     * @return payload字符串
     */
    @Override
    public final String toString() {
        // Fields are appended in declaration order except extra, which is not printed; null
        // strings print as null.
        StringBuilder sb = new StringBuilder(M.b(110144));
        sb.append(userId).append(M.b(110145)).append(biz).append(M.b(110146)).append(idSuffix)
                .append(M.b(110147)).append(moreFlag).append(M.b(110148)).append(msgData).append(
                        M.b(110149)).append(retryCount).append(M.b(110150))
                .append(timestamp).append(M.b(110151)).append(msgId).append(M.b(110152))
                .append(pushData).append(M.b(110153)).append(status).append(M.b(110154))
                .append(ack).append(M.b(110155));
        return sb.toString();
    }
}
