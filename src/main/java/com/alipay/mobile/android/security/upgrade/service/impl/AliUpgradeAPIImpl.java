/*
 * Exposes version checking to outside callers by forwarding each call to one CheckVersionService
 * created with the instance. A trace debug entry is written before each delegation, and results
 * come straight back from that service with no extra state or caching here.
 */
package com.alipay.mobile.android.security.upgrade.service.impl;

import android.app.Activity;

import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.android.security.upgrade.service.IAliUpgradeAPI;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.upgrade.service.normal.CheckVersionService;
import com.alipay.mobile.upgrade.service.normal.impl.CheckVersionServiceImpl;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import app.scanner.M;

/**
 * 给外部业务方提供的接口.
 */
public class AliUpgradeAPIImpl implements IAliUpgradeAPI {

    private static final String TAG = null;

    /**
     * Created once in the constructor and shared by all three calls; it is never reassigned.
     */
    private CheckVersionService mCheckVersionService;

    static {
        M.a(AliUpgradeAPIImpl.class, 3534);
    }

    public AliUpgradeAPIImpl() {
        mCheckVersionService = new CheckVersionServiceImpl();
    }

    @Override
    public int checkHasNewVersion() {
    	LoggerFactory.getTraceLogger().debug(
                M.b(81397),
                M.b(81398));
        // The returned int is passed through unchanged; its meaning is defined by the service, not
        // here.
        return mCheckVersionService.checkHasNewVersion();
    }

    @Override
    public void checkUpgradeAndShowAlert(Activity mCurrentActivity) {
    	LoggerFactory.getTraceLogger().debug(
                M.b(81399),
                M.b(81400));
        // The dialog icon is read from the UpgradeConfig singleton at call time, so a config
        // change takes effect on the next alert.
        mCheckVersionService.checkNewVersion(mCurrentActivity, UpgradeConfig
                .getInstance().getUpgradeDialogIcon());

    }

    @Override
    public ClientUpgradeRes getClientUpgradeRes() {
    	LoggerFactory.getTraceLogger().debug(
                M.b(81401),
                M.b(81402));
        return mCheckVersionService.getClientUpgradeRes();
    }

}
