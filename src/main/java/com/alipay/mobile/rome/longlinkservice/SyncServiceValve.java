/*
 * A Runnable startup check that asks the launcher's micro-application context for the service
 * registered under LongLinkSyncService's class name. Any Throwable from the lookup is caught and
 * logged, so run never throws.
 */
package com.alipay.mobile.rome.longlinkservice;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.M;

/**
 * 启动阀：检查长链接同步服务是否可以获取到
 */
public class SyncServiceValve implements Runnable {
    /**
     * 检查长链接同步服务是否可以获取到
     */
    private static void checkLongLinkService() {
        String TAG = M.b(40963);
        try {
            //此仅检查服务是否可以获取到，不使用返回值
            LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
            // Logged whenever the lookup returns, including when it returns null.
            LogUtils.i(TAG, M.b(40964));
        } catch (Throwable ignore) {
            LogUtils.e(TAG, M.b(40965) + ignore.toString(), ignore);

        }
    }


    @Override
    public void run() {
        checkLongLinkService();
    }
}
