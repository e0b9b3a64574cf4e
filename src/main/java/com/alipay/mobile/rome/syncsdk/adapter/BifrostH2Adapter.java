package com.alipay.mobile.rome.syncsdk.adapter;

/**
 * The adapter where the network SDK allows only its H2 channel: no own long link.
 */
public final class BifrostH2Adapter extends BaseAppAdapter {
    @Override
    public boolean isLongLinkAllowed() {
        return false;
    }

    @Override
    public String getAppTag() {
        return "bifrost_h2";
    }
}
