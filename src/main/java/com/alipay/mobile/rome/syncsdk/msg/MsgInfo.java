package com.alipay.mobile.rome.syncsdk.msg;

/**
 * A pushed message: its user, key, time, data, and the id made of time and key.
 */
public class MsgInfo {
    private String userId;
    private String msgData;
    private String msgKey;
    private String timestamp;
    private String perMsgId;

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getMsgData() { return msgData; }

    public void setMsgData(String msgData) { this.msgData = msgData; }

    public String getMsgKey() { return msgKey; }

    public void setMsgKey(String msgKey) { this.msgKey = msgKey; }

    public String getTimestamp() { return timestamp; }

    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

    public String getPerMsgId() { return perMsgId; }

    public void setPerMsgId(String perMsgId) { this.perMsgId = perMsgId; }
}
