package com.alipay.mobile.rome.syncservice.account;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;

/**
 * The account the sync service works for now.
 */
public final class DefaultAccounts {
    public static String currentAccountId() {
        return LongLinkAppInfo.getInstance().getUserId();
    }
}
