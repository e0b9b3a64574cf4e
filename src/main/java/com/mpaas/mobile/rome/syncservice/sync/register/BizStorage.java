/*
 * Persists each Biz as one string in a private SharedPreferences file, keyed by the Biz name, and
 * keeps BizRegistry in step when saving. Every save goes through saveBizInternal, which validates
 * the input, registers or updates the Biz in the registry, and only then writes the string with a
 * synchronous commit. loadAllBiz reads every entry back through Biz.parse. Failures while saving
 * or loading are logged and reported through SyncTrigger instead of being thrown.
 */
package com.mpaas.mobile.rome.syncservice.sync.register;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mpaas.mobile.rome.syncsdk.config.SyncConfig;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.mobile.rome.syncservice.sync.SyncTrigger;
import com.mpaas.mobile.rome.syncservice.util.SyncContext;

import app.scanner.M;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务信息本地持久化存储。
 *
 * <p>基于 Android SharedPreferences 实现，用于持久化存储已注册的业务信息。
 * 支持保存、加载、删除和清空操作。采用内部类单例保证线程安全。
 */
public final class BizStorage {

    /** 单例持有者 */
    private static final class Holder {
        /**
         * Built on the first getInstance call, which the JVM runs once and thread-safely as part
         * of class initialization.
         */
        private static BizStorage instance = new BizStorage();
    }

    /** SharedPreferences实例 */
    private SharedPreferences prefs = null;

    /**
     * 私有构造函数，初始化SharedPreferences。
     */
    private BizStorage() {
        // SyncContext must hold a context before the first getInstance call; otherwise prefs stays
        // null for the life of the single instance.
        if (SyncContext.getContext() != null) {
            this.prefs = SyncContext
                    .getContext()
                    .getSharedPreferences(M.b(102315), Context.MODE_PRIVATE);
        }
    }

    public static BizStorage getInstance() {
        return Holder.instance;
    }

    /**
     * 内部方法：将业务信息保存至本地存储并同步到注册表。
     *
     * @param id       业务ID
     * @param name     业务名称
     * @param ls       对应Biz.syncEnabled
     * @param dim      数据维度，仅接受1或2
     * @param isLocal  对应Biz.local
     * @param syncable 对应Biz.syncable
     */
    private void saveBizInternal(Integer id, String name, Boolean ls, Integer dim, boolean isLocal, Boolean syncable) {
        // The save ends without any write when id is null, name is empty, or dim is not 1 (USER)
        // or 2 (DEVICE).
        if (id == null) {
            SyncLogger.debug(M.b(102316), M.b(102317));
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (dim == null) {
            SyncLogger.debug(M.b(102316), M.b(102322) + dim);
            return;
        }
        if (dim.intValue() != 1 && dim.intValue() != 2) {
            SyncLogger.debug(M.b(102316), M.b(102322) + dim);
            return;
        }
        try {
            Biz biz = new Biz();
            biz.id = id;
            biz.name = name;
            biz.syncEnabled = ls == null ? Boolean.FALSE : ls;
            biz.dimension = Biz.BizDimeEnum.getDime(dim);
            biz.local = isLocal;
            biz.syncable = syncable == null ? Boolean.FALSE : syncable;
            // For a name that is already registered, the new values are compared with equals,
            // which ignores id and dimension; if the switches all match, nothing is written.
            Biz bizByName = BizRegistry.getInstance().getBizByName(name);
            if (bizByName == null) {
                SyncLogger.debug(M.b(102316), M.b(102318) + biz);
                BizRegistry.getInstance().registerBiz(biz);
            } else {
                if (bizByName.equals(biz)) {
                    return;
                }
                // An existing Biz keeps its registered dimension and id. For example, saving id 7
                // with dim 2 for a name held as id 5, USER stores id 5, USER with the new
                // switches.
                biz.dimension = bizByName.dimension;
                biz.id = bizByName.id;
                SyncLogger.debug(M.b(102316), M.b(102319) + biz);
                BizRegistry.getInstance().updateBiz(biz);
            }
            // The registry has already been changed before this commit runs, and toString produces
            // the form that Biz.parse reads back.
            this.prefs.edit().putString(name, biz.toString()).commit();
        } catch (Exception e) {
            SyncLogger.error(M.b(102316), M.b(102320) + e);
            String prefix = e.toString();
            SyncConfig config = SyncConfig.getInstance();
            String pId = config.getPrimaryId();
            if (TextUtils.isEmpty(pId)) {
                pId = config.getFallbackId();
            }
            SyncTrigger.getInstance().sendMessage(prefix, name, pId, M.b(102321));
        }
    }

    public final void saveBiz(Integer id, String name, Boolean ls, Integer dim, Boolean syncable) {
        this.saveBizInternal(id, name, ls, dim, false, syncable);
    }

    public final void saveBizDefault(Integer id, String name) {
        // Produces local entries with dimension 1 and both switches off, so they are stored and
        // registered but not indexed for sync.
        this.saveBizInternal(id, name, Boolean.FALSE, Integer.valueOf(1), true, Boolean.FALSE);
    }

    /**
     * 从本地存储中移除指定业务。
     *
     * @param name 业务名称
     */
    public final void removeBiz(String name) {
        this.prefs.edit().remove(name).commit();
        String traceInfo = M.b(102323) + name + M.b(102324);
        SyncLogger.info(M.b(102325), traceInfo);
    }

    /**
     * 从本地存储中加载所有业务信息。
     *
     * @return 业务Map，key为业务名称，value为业务实例
     */
    public final Map<String, Biz> loadAllBiz() {
        Map<String, Biz> bizs = null;
        try {
            // 获取全部值
            Map<String, ?> allValues = this.prefs.getAll();
            // An empty file returns null rather than an empty map, and BizRegistry.load logs that
            // and skips loading.
            if ((allValues == null) || (allValues.isEmpty())) {
                return null;
            }
            bizs = new HashMap<String, Biz>();
            for (Map.Entry<String, ?> entry : allValues.entrySet()) {
                try {
                    // A non-string value fails the cast and is skipped. A string that Biz.parse
                    // cannot read is kept under its key as a null value.
                    Biz biz = Biz.parse((String) entry.getValue());
                    bizs.put(entry.getKey(), biz);
                } catch (Exception e) {
                    SyncLogger.error(M.b(102326), M.b(102327) + e);
                }
            }
        } catch (Exception e) {
            // On an outer failure such as prefs being null, bizs is still null, so null is
            // returned.
            SyncLogger.error(M.b(102326), M.b(102328) + e);
            String prefix = e.toString();
            // 上报异常
            SyncConfig config = SyncConfig.getInstance();
            String pId = config.getPrimaryId();
            if (TextUtils.isEmpty(pId)) {
                pId = config.getFallbackId();
            }
            SyncTrigger.getInstance().sendMessage(prefix, null, pId, M.b(102329));
        }
        SyncLogger.debug(M.b(102326), M.b(102330) + bizs);
        return bizs;
    }

    public final void clearAll() {
        this.prefs.edit().clear().commit();
    }
}
