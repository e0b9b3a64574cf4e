package com.alipay.mobile.rome.syncsdk.service;

/**
 * States of the link's handshake.
 */
public final class ConnStateFsm {
    public enum State {
        INIT, CONNECTING, CONNECTED, DEVICE_BINDED, REGISTERED, USER_BINDED
    }
}
