/*
 * Persists biz registrations for one app in its own SharedPreferences file and keeps an
 * AppSyncRegister in step with them. The public register methods pass through doRegisterBiz, or
 * through storeBizFull for the variant that carries isMp and tplid. Both validate the input, add,
 * update or skip the entry in the registry, then write the entry's string form under its bizKey.
 * loadAll reads the file back into Biz objects through Biz.parse, and replaceAll overwrites the
 * whole file from a given map. Writing and replacing do nothing unless the dynamic biz config
 * switch is on.
 */
package com.alipay.mobile.rome.syncservice.sync.register;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.config.SwitchStrategy;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用于注册和读取轻应用注册信息
 */
final class BizRegisterStore {
    /**
     * Checked before every write to decide between add, update or skip, so it must hold the same
     * entries as the preference file.
     */
    private final AppSyncRegister registry;
    private final SharedPreferences prefs;
    private final String registerKey;//register key means appName
    /**
     * Taken only in storeBizFull, and only when the shared-preference mutex switch is on and the
     * cache mutex is not closed.
     */
    private final ReentrantLock lock = new ReentrantLock();


    BizRegisterStore(String appName, AppSyncRegister appSyncRegister) {
        registry = appSyncRegister;
        registerKey = appName;
        // A non-empty appName is appended to the base name after a separator; a null or empty one
        // uses the base file alone.
        String SP_FILE_NAME = StringTable.get(97075);
        if (!TextUtils.isEmpty(appName)) {
            SP_FILE_NAME = SP_FILE_NAME + StringTable.get(97076) + appName;
        }
        prefs = AppContextHelper.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        LogUtils.i(StringTable.get(97078), StringTable.get(97077) + SP_FILE_NAME);
    }

    /**
     * Default registration: ec off, dime 1, offline context on, offline messages off, full sync
     * off.
     */
    public final void registerBizDefault(final Integer bizInteger, final String bizKey) {
        doRegisterBiz(bizInteger, bizKey, false, 1, true, false, false);
    }

    /**
     * Marks the biz as supporting offline messages and full sync, with no offline context.
     */
    public final void registerBiz(final Integer bizInteger, final String bizKey, Boolean ec,
                                  final Integer dime) {
        doRegisterBiz(bizInteger, bizKey, ec, dime, false, true, true);
    }

    /**
     * Same as registerBiz, except the caller chooses supportOfflineMsg and full sync stays off.
     */
    public final void registerBizWithFlag(final Integer bizInteger, final String bizKey, Boolean ec,
                                          final Integer dime, Boolean supportOfflineMsg) {
        doRegisterBiz(bizInteger, bizKey, ec, dime, false, supportOfflineMsg, false);
    }

    public final void registerBizFull(final Integer bizInteger, final String bizKey, Boolean ec,
                                      final Integer dime, Boolean supportOfflineMsg, Boolean isMp, Long tplid) {
        storeBizFull(bizInteger, bizKey, ec, dime, supportOfflineMsg, isMp, tplid);
    }

    /**
     * Differs from doRegisterBiz in three ways: it sets isMp and tplid, it always stores
     * offlineContext and fullSync as false, and it may hold the lock around the preference write.
     */
    private void storeBizFull(final Integer bizInteger, final String bizKey, Boolean ec,
                              final Integer dime, Boolean supportOfflineMsg, Boolean isMp, Long tplid) {
        if (!SyncConfigStrategy.isDynamicBizConfigSwitchOpened()) {
            if (EnvConfigHelper.isDebugMode()) LogUtils.d(StringTable.get(97088), StringTable.get(97089));
            return;
        }
        if (bizInteger == null) {
            LogUtils.d(StringTable.get(97088), StringTable.get(97090));
            return;
        }

        if (TextUtils.isEmpty(bizKey)) {
            return;
        }

        // Only dimensions 1 and 2 pass; null or any other value, for example 3, is logged and
        // dropped before Biz.BizDimeEnum.getDime is reached.
        if (dime == null || (dime != 1 && dime != 2)) {
            LogUtils.d(StringTable.get(97088), StringTable.get(97098) + dime);
            return;
        }

        try {
            final Biz biz = new Biz();
            biz.bizId = bizInteger;
            biz.bizKey = bizKey;
            // A null Boolean counts as false, so unboxing cannot throw a NullPointerException.
            biz.ec = ec != null && ec;
            biz.dime = Biz.BizDimeEnum.getDime(dime);
            biz.offlineContext = false;
            biz.supportOfflineMsg = supportOfflineMsg != null && supportOfflineMsg;
            biz.fullSync = false;
            biz.isMp = isMp;
            biz.tplid = tplid;

            final Biz oldBiz = registry.getBiz(bizKey);
            if (oldBiz == null) {

                LogUtils.d(StringTable.get(97088), StringTable.get(97092) + biz
                        + StringTable.get(97091) + registerKey);


                registry.addBiz(biz);
            } else {
                // An equal entry means nothing changed, so neither the registry nor the file is
                // touched.
                if (oldBiz.equals(biz)) {
                    // unchanged, ignore
                    return;
                }
                // On update the stored dimension and bizId win over the new call's values.
                // Re-registering a key with another id or dime keeps the originals, while the
                // other flags are replaced.
                biz.dime = oldBiz.dime;
                biz.bizId = oldBiz.bizId;

                LogUtils.d(StringTable.get(97088), StringTable.get(97093) + biz
                        + StringTable.get(97091) + registerKey);

                registry.updateBiz(biz);
            }

            boolean needMutex = SwitchStrategy.enableSharedPreferenceMutex() && !SwitchStrategy.closeCacheMutex();
            if (needMutex) {
                LogUtils.d(StringTable.get(97088), StringTable.get(97094));
                lock.lock();
            }

            // apply() makes the change visible in memory at once and writes to disk in the
            // background. The stored value is Biz.toString(), which loadAll parses back with
            // Biz.parse.
            prefs.edit().putString(bizKey, biz.toString()).apply();

            if (needMutex) {
                lock.unlock();
                LogUtils.d(StringTable.get(97088), StringTable.get(97095));
            }
        } catch (Exception e) {
            // Any exception while building the entry, changing the registry or writing is logged
            // and reported as a 4001 error, with the bizKey and the current account id.
            LogUtils.e(StringTable.get(97088), StringTable.get(97096) + e);
            LinkSyncManager2.getInstance().send4001(String.valueOf(e), bizKey, AccountIdProvider.getAccountId(), StringTable.get(97097));
        }
    }

    private void doRegisterBiz(final Integer bizInteger, final String bizKey, Boolean ec,
                               final Integer dime, boolean isOfflineContext,
                               Boolean supportOfflineMsg, boolean isFullSync) {
        if (!SyncConfigStrategy.isDynamicBizConfigSwitchOpened()) {
            if (EnvConfigHelper.isDebugMode()) LogUtils.d(StringTable.get(97079), StringTable.get(97080));
            return;
        }
        if (bizInteger == null) {
            LogUtils.d(StringTable.get(97079), StringTable.get(97081));
            return;
        }

        if (TextUtils.isEmpty(bizKey)) {
            return;
        }

        if (dime == null || (dime != 1 && dime != 2)) {
            LogUtils.d(StringTable.get(97079), StringTable.get(97087) + dime);
            return;
        }

        try {
            final Biz biz = new Biz();
            biz.bizId = bizInteger;
            biz.bizKey = bizKey;
            biz.ec = ec != null ? ec : false;
            biz.dime = Biz.BizDimeEnum.getDime(dime);
            biz.offlineContext = isOfflineContext;
            biz.supportOfflineMsg = supportOfflineMsg != null ? supportOfflineMsg : false;
            biz.fullSync = isFullSync;

            final Biz oldBiz = registry.getBiz(bizKey);
            if (oldBiz == null) {

                LogUtils.d(StringTable.get(97079), StringTable.get(97083) + biz
                        + StringTable.get(97082) + registerKey);


                registry.addBiz(biz);
            } else {
                if (oldBiz.equals(biz)) {
                    // unchanged ignore
                    return;
                }
                biz.dime = oldBiz.dime;
                biz.bizId = oldBiz.bizId;

                LogUtils.d(StringTable.get(97079), StringTable.get(97084) + biz
                        + StringTable.get(97082) + registerKey);

                registry.updateBiz(biz);
            }

            // Written without the lock that storeBizFull can take.
            prefs.edit().putString(bizKey, biz.toString()).apply();
        } catch (Exception e) {
            LogUtils.e(StringTable.get(97079), StringTable.get(97085) + e);
            LinkSyncManager2.getInstance().send4001(String.valueOf(e), bizKey, AccountIdProvider.getAccountId(), StringTable.get(97086));
        }
    }


    /**
     * Returns null, not an empty map, when the file is empty or when reading fails before the map
     * exists. Entries whose value does not parse are logged and left out, so the result can hold
     * fewer entries than the file.
     */
    public final Map<String, Biz> loadAll() {
        String TAG = StringTable.get(97099);
        Map<String, Biz> m = null;
        try {
            Map<String, ?> allContent = prefs.getAll();
            if (allContent == null || allContent.isEmpty()) {
                return null;
            }
            m = new HashMap<String, Biz>();

            for (Map.Entry<String, ?> entry : allContent.entrySet()) {
                try {
                    Biz b = Biz.parse((String) entry.getValue());
                    m.put(entry.getKey(), b);
                } catch (Exception e) {
                    LogUtils.e(TAG, StringTable.get(97100) + e);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, StringTable.get(97101) + e);
            LinkSyncManager2.getInstance().send4001(String.valueOf(e), null, AccountIdProvider.getAccountId(), StringTable.get(97102));
        }

        if (EnvConfigHelper.isDebugMode()) LogUtils.d(TAG, StringTable.get(97103) + m);
        return m;
    }

    /**
     * 用给定的注册表整体替换本地持久化的内容
     */
    public final void replaceAll(Map<String, Biz> registry) {
        String TAG = StringTable.get(97104);
        // Replacing is gated on the dynamic biz config switch; loadAll has no such gate.
        if (!SyncConfigStrategy.isDynamicBizConfigSwitchOpened()) {
            LogUtils.d(TAG, StringTable.get(97105));
            return;
        }
        // A null map leaves the file untouched, while an empty map clears it.
        if (registry == null) {
            return;
        }

        long startTime = System.currentTimeMillis();
        try {
            SharedPreferences.Editor editor = prefs.edit();
            // SharedPreferences applies an editor's clear() before its puts, so after apply the
            // file holds exactly the given entries, minus any whose toString threw.
            editor.clear();
            for (Map.Entry<String, Biz> entry : registry.entrySet()) {
                try {
                    editor.putString(entry.getKey(), entry.getValue().toString());
                } catch (Exception e) {
                    LogUtils.e(TAG, StringTable.get(97106) + e);
                }
            }

            // The elapsed time is measured before apply(), so it covers only building the edit.
            LogUtils.d(TAG, StringTable.get(97107) + (System.currentTimeMillis() - startTime));

            editor.apply();
        } catch (Exception e) {
            LogUtils.e(TAG, StringTable.get(97108) + e);
        }
    }
}
