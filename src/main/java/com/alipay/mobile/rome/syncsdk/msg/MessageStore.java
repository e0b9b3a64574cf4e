package com.alipay.mobile.rome.syncsdk.msg;

/**
 * The pushed messages a user has had, so that none is handled twice.
 */
public interface MessageStore {
    void setUserId(String userId);

    boolean isDuplicate(MsgInfo msgInfo);

    void save(MsgInfo msgInfo);
}
