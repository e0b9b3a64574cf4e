package com.alipay.mobile.rome.syncsdk.connection;

/**
 * State of the long link as LinkManager reports it.
 */
public enum LinkState {
    CONNECTING, CONNECTED, CONNECT_FAILED, NOT_AVAILABLE
}
