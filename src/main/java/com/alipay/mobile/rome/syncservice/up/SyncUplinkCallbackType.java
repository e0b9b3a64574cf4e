package com.alipay.mobile.rome.syncservice.up;

/**
 * How the sender of an upstream message is told of its result: not at all, through the send
 * callback, or with the server's response (like an RPC). Stored by its ordinal.
 */
public enum SyncUplinkCallbackType {
    TYPE_NONE, TYPE_NORMAL, TYPE_LIKE_RPC;

    public static SyncUplinkCallbackType toType(int ordinal) {
        SyncUplinkCallbackType[] types = values();
        return ordinal >= 0 && ordinal < types.length ? types[ordinal] : TYPE_NONE;
    }
}
