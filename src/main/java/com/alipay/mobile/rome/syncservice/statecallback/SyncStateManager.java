/*
 * Static registry of sync state listeners, together with the last reported connection state, which
 * starts as CONNECTING. setSyncState records the new state and calls onSyncState on each
 * registered callback on the caller's thread. Callbacks can be registered and unregistered
 * concurrently because the map is a ConcurrentHashMap, whose key set iteration tolerates changes
 * during the loop.
 */
package com.alipay.mobile.rome.syncservice.statecallback;

import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback.SyncState;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SyncStateManager {
    /**
     * 存放所有回调类的列表
     */
    private final static Map<ISyncStateCallback, ISyncStateCallback> callbacks = new ConcurrentHashMap<ISyncStateCallback, ISyncStateCallback>();

    /**
     * 当前同步服务的链接状态
     */
    private static SyncState syncState = SyncState.CONNECTING;

    public static void registerCallback(ISyncStateCallback callback) {
        String tag = StringTable.get(95887);
        if (callback == null) {
            LogUtils.e(tag, StringTable.get(95888));
            return;
        }
        // The map is used as a set: key and value are the same object, so registering a callback
        // twice keeps a single entry.
        callbacks.put(callback, callback);
        LogUtils.d(tag, new StringBuilder(StringTable.get(95889)).append(callbacks.size()).append(StringTable.get(95890)).toString());
    }

    public static void unregisterCallback(ISyncStateCallback callback) {
        String tag = StringTable.get(95891);
        if (callback == null) {
            LogUtils.e(tag, StringTable.get(95892));
            return;
        }
        // Removing a callback that is not present changes nothing; only the count is logged.
        callbacks.remove(callback);
        LogUtils.d(tag, new StringBuilder(StringTable.get(95893)).append(callbacks.size()).append(StringTable.get(95894)).toString());
    }

    public static void setSyncState(SyncState state) {
        String msg = new StringBuilder(StringTable.get(95884)).append(state).append(StringTable.get(95885)).toString();
        LogUtils.d(StringTable.get(95886), msg);
        syncState = state;
        Set<ISyncStateCallback> set = callbacks.keySet();
        // A callback added while this loop runs may or may not be notified. An exception thrown by
        // one callback stops the loop before the remaining callbacks are called.
        for (ISyncStateCallback callback : set) {
            callback.onSyncState(state);
        }
    }

    public static SyncState getSyncState() {
        return syncState;
    }
}
