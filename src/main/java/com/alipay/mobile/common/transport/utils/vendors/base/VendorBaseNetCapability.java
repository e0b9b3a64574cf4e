package com.alipay.mobile.common.transport.utils.vendors.base;

/**
 * A phone vendor's network-acceleration service as the transport uses it: link score and QoS,
 * socket priorities and app state. Methods answer the vendor's result code.
 */
public interface VendorBaseNetCapability {
    boolean isAuthSuccess();

    boolean isNetCapabilityEnable();

    int getAppDenyFlag();

    int getNetworkScore();

    int getNetQosLevel();

    int setApState(boolean state);

    int setRealTimeEvent(int event);

    int setSocketPriority(String name, int sockfd, int level);

    int clearSocketPriority(String name, int sockfd, int level);
}
