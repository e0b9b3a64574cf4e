package com.alipay.mobile.android.security.upgrade.download.normal;

import com.alipay.mobile.framework.MicroApplicationContext;

/** Set by the app (MPaaSCheckVersionServiceImpl.setForceExitCallBack) to leave on a forced upgrade. */
public interface UpgradeForceExitCallback {
    boolean needForceExit(boolean isForce, MicroApplicationContext context);

    void doForceExit(boolean isForce, MicroApplicationContext context);
}
