/*
 * Supplies the upgrade API: each call logs a debug trace and returns a new AliUpgradeAPIImpl, and
 * nothing is cached, so every caller gets its own instance.
 */
package com.alipay.mobile.android.security.upgrade;

import com.alipay.mobile.android.security.upgrade.service.IAliUpgradeAPI;
import com.alipay.mobile.android.security.upgrade.service.impl.AliUpgradeAPIImpl;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.StringTable;

public class AliUpgradeApiFactory {

    private static final String TAG = null;

    static {
        StringTable.load(AliUpgradeApiFactory.class, 3703);
    }

    /**
     * createUpgradeApi
     * @return IAliUpgradeAPI
     */
    public static IAliUpgradeAPI createUpgradeApi() {
        LoggerFactory.getTraceLogger().debug(StringTable.get(44724), StringTable.get(44725));
        return new AliUpgradeAPIImpl();
    }
    
}
