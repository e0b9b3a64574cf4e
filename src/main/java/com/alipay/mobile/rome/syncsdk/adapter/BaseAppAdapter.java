package com.alipay.mobile.rome.syncsdk.adapter;

/**
 * The adapter of apps without their own: sync over the long link and the short link.
 */
public class BaseAppAdapter implements AppDifference {
    @Override
    public boolean isSyncSupported() {
        return true;
    }

    @Override
    public boolean isLongLinkAllowed() {
        return true;
    }

    @Override
    public boolean isShortLinkAllowed() {
        return true;
    }

    @Override
    public String getAppTag() {
        return "base";
    }
}
