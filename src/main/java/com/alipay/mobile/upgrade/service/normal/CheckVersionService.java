package com.alipay.mobile.upgrade.service.normal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/** Version check without the framework's callbacks (CheckVersionServiceImpl). */
public interface CheckVersionService {
    int checkHasNewVersion();

    void checkNewVersion(Activity activity, Drawable icon);

    ClientUpgradeRes getClientUpgradeRes();
}
