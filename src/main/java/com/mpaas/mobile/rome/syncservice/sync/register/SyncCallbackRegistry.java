/*
 * Keeps two process-wide maps from business name to downstream and upstream callbacks. Registering
 * a downstream callback stores it and then submits a DispatchRunnable for that name on the
 * SYNC_DISPATCH thread. Removing one also cancels that name's scheduled dispatch through
 * SyncDispatcher. Upstream callbacks are only stored and looked up.
 */
package com.mpaas.mobile.rome.syncservice.sync.register;

import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.mpaas.mobile.rome.longlinkservice.ISyncUpCallback;
import com.mpaas.mobile.rome.syncsdk.util.SyncThreadManager;
import com.mpaas.mobile.rome.syncservice.sync.dispatch.SyncDispatcher;
import com.mpaas.mobile.rome.syncservice.sync.dispatch.SyncRunnables;

import java.util.AbstractMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 业务回调注册表。
 *
 * <p>维护业务名称到 ISyncCallback/ISyncUpCallback 的映射关系，
 * 提供回调注册、移除、查询等功能。注册下行回调后会向同步分发线程提交一个
 * {@link com.mpaas.mobile.rome.syncservice.sync.dispatch.SyncRunnables.DispatchRunnable}。
 */
public class SyncCallbackRegistry {

    /** 下行回调映射 */
    private static final ConcurrentHashMap<String, ISyncCallback> callbacks = new ConcurrentHashMap<String, ISyncCallback>();
    /** 上行回调映射 */
    private static final ConcurrentHashMap<String, ISyncUpCallback> upCallbacks = new ConcurrentHashMap<String, ISyncUpCallback>();

    /**
     * 判断业务是否已在注册表中注册。
     *
     * @param name 业务名称
     * @return true表示已注册
     */
    public static boolean isBizRegistered(String name) {
        // Registered here means a Biz with this name exists in BizRegistry, whether or not a
        // callback was added.
        return BizRegistry.getInstance().isBizRegistered(name);
    }

    /**
     * 移除下行回调，并取消对应的调度。
     *
     * @param bizName 业务名称
     */
    public static void removeCallback(String bizName) {
        SyncCallbackRegistry.callbacks.remove(bizName);
        // Only the downstream callback is dropped; an upstream callback for the same name stays.
        SyncDispatcher.cancelScheduled(bizName);
    }

    /**
     * 获取指定业务的上行回调。
     *
     * @param bizName 业务名称
     * @return 上行回调实例，不存在返回null
     */
    public static ISyncUpCallback getUpCallback(String bizName) {
        // Null or empty names give null before the map is touched, since ConcurrentHashMap.get
        // throws on a null key.
        if (TextUtils.isEmpty(bizName)) {
            return null;
        }
        return SyncCallbackRegistry.upCallbacks.get(bizName);
    }

    /**
     * 判断业务是否注册了上行回调。
     *
     * @param bizName 业务名称
     * @return true表示已注册
     */
    public static boolean hasUpCallback(String bizName) {
        if (TextUtils.isEmpty(bizName)) {
            return false;
        }
        Set<String> keys = ((AbstractMap<String, ISyncUpCallback>) SyncCallbackRegistry.upCallbacks).keySet();
        if (keys != null) {
            return keys.contains(bizName);
        }
        return false;
    }

    /**
     * 注册业务上行回调。
     *
     * @param bizName  业务名称
     * @param callback 上行回调实例
     */
    public static void addUpCallback(String bizName, ISyncUpCallback callback) {
        // A second call for the same name replaces the earlier callback; a null name or callback
        // makes ConcurrentHashMap throw.
        SyncCallbackRegistry.upCallbacks.put(bizName, callback);
    }

    /**
     * 注册业务下行回调，并提交一次分发任务。
     *
     * @param bizName  业务名称
     * @param callback 下行回调实例
     */
    public static void addCallback(String bizName, ISyncCallback callback) {
        SyncCallbackRegistry.callbacks.put(bizName, callback);
        // The callback is stored first, so it is already in the map when the dispatch task runs.
        SyncThreadManager.getInstance().execute(
                SyncThreadManager.ThreadType.SYNC_DISPATCH,
                new SyncRunnables.DispatchRunnable(bizName));
    }

    /**
     * 获取指定业务的下行回调。
     *
     * @param bizName 业务名称
     * @return 下行回调实例，不存在返回null
     */
    public static ISyncCallback getCallback(String bizName) {
        // Unlike getUpCallback, there is no empty check here, so a null name throws
        // NullPointerException from ConcurrentHashMap.
        return SyncCallbackRegistry.callbacks.get(bizName);
    }
}
