package com.alipay.mobile.rome.longlinkservice.syncmodel;

/**
 * A downstream sync message handed to the biz callback.
 */
public class SyncMessage extends BaseSyncMessage {
    public String msgData;
    public String pushData;
    public boolean hasMore;
    public int sOpcode;

    /** A copy of the given message (each callback gets its own). */
    public SyncMessage clone(SyncMessage message) {
        SyncMessage copy = new SyncMessage();
        copy.userId = message.userId;
        copy.biz = message.biz;
        copy.appName = message.appName;
        copy.id = message.id;
        copy.msgData = message.msgData;
        copy.pushData = message.pushData;
        copy.hasMore = message.hasMore;
        copy.sOpcode = message.sOpcode;
        return copy;
    }

    @Override
    public String toString() {
        return "SyncMessage{userId=" + userId + ", biz=" + biz + ", appName=" + appName + ", id=" + id
                + ", sOpcode=" + sOpcode + ", hasMore=" + hasMore + ", msgData=" + msgData + "}";
    }
}
