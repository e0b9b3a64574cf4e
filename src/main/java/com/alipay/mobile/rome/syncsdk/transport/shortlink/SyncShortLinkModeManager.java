/*
 * Runs a periodic short-link mode. While the mode is enabled and the app is in the foreground with
 * the screen on, pollTask asks LongLinkManager2 to open a short link and reschedules itself every
 * pollingInterval. openShortLinkMode and closeShortLinkMode toggle the enabled flag.
 * checkShortLinkMode starts or stops polling from the current app and screen state, and network
 * callbacks choose the interval. The singleton registers itself as a network listener when it is
 * created.
 */
package com.alipay.mobile.rome.syncsdk.transport.shortlink;

import com.alipay.mobile.common.transport.http.CookieAccessHelper;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.rome.syncsdk.OnNetInfoChangedListener;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.SyncSDKLifecycle;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.AppStatusUtils;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.NetInfoHelper;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public final class SyncShortLinkModeManager implements OnNetInfoChangedListener {
    private static volatile SyncShortLinkModeManager instance;

    /**
     * Set by openShortLinkMode and cleared by closeShortLinkMode. It stays true even when opening
     * found the app in the background or the screen off, so a later checkShortLinkMode can still
     * start polling.
     */
    private boolean shortLinkEnabled = false;
    /**
     * Volatile because pollTask reads it on the executor thread; clearing it stops the loop at the
     * next run even if a delayed run is already queued.
     */
    private volatile boolean active = false;
    private int pollingInterval;
    private int networkType;

    /**
     * Removing any queued copy before resubmitting keeps repeated starts from stacking extra
     * delayed runs.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (active) {
                LongLinkManager2.getInstance().openShortLinkMode();
                SyncExecuteTask.remove(pollTask);
                SyncExecuteTask.submitDelayed(pollTask, pollingInterval);
            }
        }
    };

    private SyncShortLinkModeManager() {
        SyncSDKLifecycle.getInstance().addNetInfoChangedListener(this);
        this.networkType = NetInfoHelper.getNetworkType(AppContextHelper.getApplicationContext());
        // Seeds pollingInterval as if connected, since otherwise it would stay 0 until the first
        // network callback.
        onNetInfoChanged(true, networkType);
    }

    public static SyncShortLinkModeManager getInstance() {
        if (instance == null) {
            synchronized (SyncShortLinkModeManager.class) {
                if (instance == null) {
                    instance = new SyncShortLinkModeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 追加短链请求 header 参数
     */
    public final void appendShortLinkHeaderParams(Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(StringTable.get(9014), StringTable.get(9015));
        headers.put(StringTable.get(9016), StringTable.get(9015));

        LongLinkAppInfo appInfo = LongLinkAppInfo.getInstance();
        headers.put(StringTable.get(9017), appInfo.getProductId());
        headers.put(StringTable.get(9018), appInfo.getDeviceId());
        headers.put(StringTable.get(9019), appInfo.getProductVersion());

        // The cookie sent is the one the shared cookie manager stores for the gateway URL read
        // from settings.
        String gwfurl = ReadSettingServerUrl.getInstance().getGWFURL(AppContextHelper.getApplicationContext());
        String cookie = CookieAccessHelper.getCookieManager().getCookie(gwfurl);
        headers.put(StringTable.get(9020), cookie);
    }

    /**
     * 检查短链模式，启动轮询
     */
    public final void checkShortLinkMode() {
        if (!shortLinkEnabled) {
            return;
        }
        if (SyncConfigStrategy.isNoNeedShortLink()) {
            LogUtils.d(StringTable.get(9021), StringTable.get(9022));
            return;
        }
        LogUtils.d(StringTable.get(9021), StringTable.get(9023) + shortLinkEnabled);
        // Polling runs only in the foreground with the screen on, and any other state stops it. On
        // a restart, the first poll waits a full interval, unlike openShortLinkMode, which polls
        // at once.
        if (AppStatusUtils.isForeground() && AppStatusUtils.isScreenOn()) {
            active = true;
            SyncExecuteTask.remove(pollTask);
            SyncExecuteTask.submitDelayed(pollTask, pollingInterval);
        } else {
            active = false;
            SyncExecuteTask.remove(pollTask);
        }
    }

    /**
     * 关闭短链模式
     */
    public final void closeShortLinkMode() {
        if (SyncConfigStrategy.isNoNeedShortLink()) {
            LogUtils.d(StringTable.get(9024), StringTable.get(9025));
            SyncFastDiagnose.doMonitorByThreadId(null, StringTable.get(9026), StringTable.get(9027));
            return;
        }
        if (!shortLinkEnabled) {
            LogUtils.d(StringTable.get(9024), StringTable.get(9028));
            SyncFastDiagnose.doMonitorByThreadId(null, StringTable.get(9029), StringTable.get(9030));
            return;
        }
        SyncFastDiagnose.doMonitorByThreadId();
        shortLinkEnabled = false;
        active = false;
        SyncExecuteTask.remove(pollTask);
    }

    /**
     * 网络变化回调
     */
    @Override
    public final void onNetInfoChanged(boolean connected, int networkType) {
        this.networkType = networkType;
        if (connected) {
            // Type 1 selects the Wi-Fi interval and any other type the mobile one; a disconnect
            // keeps the previous interval.
            if (networkType == 1) {
                pollingInterval = SyncConfigStrategy.getWifiPollingInterval();
            } else {
                pollingInterval = SyncConfigStrategy.getMobilePollingInterval();
            }
        }
    }

    /**
     * 开启短链模式
     */
    public final void openShortLinkMode() {
        if (SyncConfigStrategy.isNoNeedShortLink()) {
            LogUtils.d(StringTable.get(9031), StringTable.get(9032));
            SyncFastDiagnose.doMonitorByThreadId(null, StringTable.get(9033), StringTable.get(9034));
            return;
        }
        if (shortLinkEnabled) {
            LogUtils.d(StringTable.get(9031), StringTable.get(9036));
            SyncFastDiagnose.doMonitorByThreadId(null, StringTable.get(9037), StringTable.get(9035));
            return;
        }
        shortLinkEnabled = true;
        if (AppStatusUtils.isBackground()) {
            LogUtils.d(StringTable.get(9031), StringTable.get(9038));
            SyncFastDiagnose.doMonitorByThreadId(null, StringTable.get(9039), StringTable.get(9035));
            return;
        }
        if (AppStatusUtils.isScreenOff()) {
            LogUtils.d(StringTable.get(9031), StringTable.get(9040));
            SyncFastDiagnose.doMonitorByThreadId(null, StringTable.get(9041), StringTable.get(9035));
            return;
        }
        SyncFastDiagnose.doMonitorByThreadId();
        active = true;
        // submit runs the first poll without delay; the task then schedules each following one.
        SyncExecuteTask.submit(pollTask);
    }

    /**
     * 短链配置变更
     */
    public final void shortLinkModeConfigChanged() {
        if (!shortLinkEnabled) {
            return;
        }
        // Re-reads the interval for the last known network type and stops the current loop.
        // checkShortLinkMode then restarts the loop with the new interval if the app state allows.
        onNetInfoChanged(true, networkType);
        active = false;
        SyncExecuteTask.remove(pollTask);
        checkShortLinkMode();
    }
}
