package com.alipay.mobile.rome.syncsdk.config;

/**
 * The bizs whose messages go through the VIP dispatch pool. The list comes with the server's
 * config, which this app does not receive, so no biz is on it.
 */
public class DispatchVipWhitelistManager {
    private static final DispatchVipWhitelistManager INSTANCE = new DispatchVipWhitelistManager();

    public static DispatchVipWhitelistManager getInstance() { return INSTANCE; }

    public boolean hasBizVipWhiteList(String biz) { return false; }
}
