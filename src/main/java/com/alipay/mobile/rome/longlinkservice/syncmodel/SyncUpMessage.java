package com.alipay.mobile.rome.longlinkservice.syncmodel;

import java.io.Serializable;

/**
 * An upstream message a biz sends through the long link.
 */
public class SyncUpMessage implements Serializable {
    public String appName;
    public String biz;
    public String bizId;
    public String msgData;
    public byte[] msgData_pb;
    public Serializable reqData;
    public long sendTime;
    public long expireTime;

    public SyncUpMessage() {
    }

    public SyncUpMessage(SyncUpMessage other) {
        this.appName = other.appName;
        this.biz = other.biz;
        this.bizId = other.bizId;
        this.msgData = other.msgData;
        this.msgData_pb = other.msgData_pb;
        this.reqData = other.reqData;
        this.sendTime = other.sendTime;
        this.expireTime = other.expireTime;
    }

    @Override
    public String toString() {
        return "SyncUpMessage{appName=" + appName + ", biz=" + biz + ", bizId=" + bizId + ", sendTime=" + sendTime
                + ", expireTime=" + expireTime + "}";
    }
}
