package com.alipay.mobile.rome.syncsdk.adapter;

/**
 * What the sync SDK may do in the app it runs in.
 */
public interface AppDifference {
    boolean isSyncSupported();

    boolean isLongLinkAllowed();

    boolean isShortLinkAllowed();

    /** SPDY is used only where the app variant carries it. */
    default boolean isSpdySupported() {
        return false;
    }

    String getAppTag();
}
