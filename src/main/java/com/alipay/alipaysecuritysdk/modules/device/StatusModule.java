package com.alipay.alipaysecuritysdk.modules.device;

/**
 * A native security module that is set up once and released when no longer needed.
 */
public interface StatusModule {
    int init();

    void release();
}
