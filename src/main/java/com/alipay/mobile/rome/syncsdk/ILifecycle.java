package com.alipay.mobile.rome.syncsdk;

/**
 * A part of the SDK started and finished with it.
 */
public abstract class ILifecycle {
    public abstract void onInitialize();

    public abstract void onFinish();
}
