package com.alipay.mobile.android.security.upgrade.service;

import android.app.Activity;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/** Upgrade API for apps without the framework; AliUpgradeApiFactory hands out its implementation. */
public interface IAliUpgradeAPI {
    int checkHasNewVersion();

    void checkUpgradeAndShowAlert(Activity activity);

    ClientUpgradeRes getClientUpgradeRes();
}
