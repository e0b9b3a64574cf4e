package com.alipay.alipaysecuritysdk.modules.device;

/**
 * A native security module that is set up once and released when no longer needed.
 */
public interface GuardModule {
    int init();

    void release();
}
