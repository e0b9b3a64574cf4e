package com.alipay.mobile.android.security.upgrade.sync;

import static org.junit.Assert.assertNotNull;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncservice.service.LongLinkSyncServiceImpl;
import com.alipay.mobile.rome.syncservice.sync.register.SyncRegisterManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import app.scanner.M;

/**
 * The upgrade part reaches the sync service through the framework and registers its upgrade
 * business callback with it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeSyncManagerTest {

    @Test
    public void registersUpgradeCallbackWithSyncService() {
        LauncherApplicationAgent.init((Application) RuntimeEnvironment.getApplication())
                .getMicroApplicationContext()
                .registerService(LongLinkSyncService.class.getName(), new LongLinkSyncServiceImpl());

        new UpgradeSyncManager().registUpgradeSync();

        // The callback's biz name is a hidden string: its token.
        assertNotNull(SyncRegisterManagerFactory
                .getSyncRegisterManager(LongLinkAppInfo.getInstance().getMainAppName())
                .getBizCallback(M.b(12299)));
    }
}
