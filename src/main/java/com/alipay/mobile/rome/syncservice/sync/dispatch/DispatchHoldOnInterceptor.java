/*
 * Singleton interceptor that, before a sync message is dispatched, passes it to every non-null
 * interceptor in the register's callback list and times each call. shouldDispatch gates this: it
 * returns false for a null or empty list, a null message, a disabled hold-on switch, or a biz
 * found in SyncConfig or on the VIP whitelist. Each callback's exception is caught and logged so
 * the later callbacks still run. Calls over 50 ms are logged, and calls over 2000 ms are also
 * reported to SyncMonitor, tagged with the callback's class name.
 */
package com.alipay.mobile.rome.syncservice.sync.dispatch;

import android.os.SystemClock;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.config.DispatchVipWhitelistManager;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.SyncMonitor;
import com.alipay.mobile.rome.syncservice.sync.config.SyncConfig;
import com.alipay.mobile.rome.syncservice.sync.interceptor.SyncDispatchInterceptor;
import com.alipay.mobile.rome.syncservice.sync.interceptor.SyncDispatchInterceptorAdapter;
import com.alipay.mobile.rome.syncservice.sync.interceptor.SyncDispatchInterceptorRegister;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下发前将消息转交给已注册的拦截器预处理，并记录耗时
 * @see  SyncDispatchInterceptorRegister
 */
public class DispatchHoldOnInterceptor extends SyncDispatchInterceptorAdapter{
    private static DispatchHoldOnInterceptor instance;

    /**
     * The first check returns without locking. The second check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static DispatchHoldOnInterceptor getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (DispatchHoldOnInterceptor.class) {
            if (instance != null) {
                return instance;
            }

            instance = new DispatchHoldOnInterceptor();
            return instance;
        }
    }

    @Override
    public void preHandle(SyncMessage message) {
        List<SyncDispatchInterceptor> callbackList = SyncDispatchInterceptorRegister.getInstance().refCallbackList();
        if (!shouldDispatch(callbackList, message)) {
            return;
        }

        try {
            // The list size is re-read on every pass, so the bound follows the list as it is at
            // each step.
            for (int i = 0; i < callbackList.size(); i++) {
                SyncDispatchInterceptor callback = callbackList.get(i);
                if (callback != null) {
                    // elapsedRealtime is monotonic, so wall-clock changes cannot distort the
                    // measured duration.
                    long syncCallbackHanderBegin = SystemClock.elapsedRealtime();
                    try {
                        callback.preHandle(message);
                    } catch (Throwable e) {
                        LogUtils.e(StringTable.get(112972), StringTable.get(112973) + e.toString(), e);
                    } finally {
                        // Timing sits in finally, so a callback that throws is still measured and
                        // reported.
                        long syncCallbackHanderTime = SystemClock.elapsedRealtime() - syncCallbackHanderBegin;
                        // A 120 ms call only logs here. A 2500 ms call passes both checks: it logs
                        // and is also recorded to the monitor.
                        if (syncCallbackHanderTime > 50) {
                            LogUtils.i(StringTable.get(112972), StringTable.get(112971)
                                    + syncCallbackHanderTime + StringTable.get(112969) + callback.getClass().getSimpleName() + StringTable.get(112967) + message.biz);
                        }
                        if (syncCallbackHanderTime > 2000) {
                            Map<String, String> tagMap = new HashMap<>(1);
                            tagMap.put(StringTable.get(112970), callback.getClass().getSimpleName());
                            SyncMonitor.recordWithBiz(StringTable.get(112968), String.valueOf(syncCallbackHanderTime), message.biz, tagMap);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils.e(StringTable.get(112972), StringTable.get(112974) + e.toString(), e);
        }
    }

    /**
     * 是否满足下发拦截的条件
     */
    private static boolean shouldDispatch(List<SyncDispatchInterceptor> callbackList, SyncMessage message) {
        if (callbackList == null || callbackList.isEmpty()) {
            return false;
        }

        if (message == null) {
            LogUtils.i(StringTable.get(112960), StringTable.get(112961));
            return false;
        }

        if (!SyncConfigStrategy.isEnabledDispatchHoldOn()) {
            LogUtils.i(StringTable.get(112960), StringTable.get(112962));
            return false;
        }

        //SyncConfig 中已包含的 biz 不做拦截
        if (SyncConfig.containsKey(message.biz)) {
            LogUtils.i(StringTable.get(112960), StringTable.get(112963) + message.biz + StringTable.get(112964));
            return false;
        }

        if (DispatchVipWhitelistManager.getInstance().hasBizVipWhiteList(message.biz)) {
            LogUtils.i(StringTable.get(112960), StringTable.get(112965) + message.biz + StringTable.get(112966));
            return false;
        }

        return true;
    }

    /**
     * The private constructor makes getInstance the only way to obtain the interceptor.
     */
    private DispatchHoldOnInterceptor() {}
}
