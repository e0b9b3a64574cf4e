/*
 * Remembers the app's product version across launches so that, after an upgrade, the version
 * upgraded from can be recorded globally and for each account. checkVersionUpgrade compares the
 * stored version with the current one; on an upgrade it stores the older version as a base version
 * and gives it to each account that lacks a record. addCompensationInfo and collectKeyValuePairs
 * read these records back and join them with global and per-account JSON from JsonSyncStore into
 * ProtoKeyValuePair lists. putPairs writes pairs only while the matching version record exists,
 * and putCompensation removes an account's record. Most public reads return null while the
 * compensation switch is off.
 */
package com.alipay.mobile.rome.syncservice;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncadapter.api.MixAdapterService;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.store.SyncCommonStorage;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.account.DefaultAccounts;
import com.alipay.mobile.rome.syncservice.sync.JsonSyncStore;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoKeyValuePair;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名: CompensationManager
 * 包: com.alipay.mobile.rome.syncservice
 * 功能: 版本补偿机制管理类
 */
public final class CompensationManager {
    // ==================== 单例实现 ====================
    private CompensationManager() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
     * initialisation keeps this thread-safe. All other methods are static.
     */
    private static final class SingletonHolder {
        static final CompensationManager instance = new CompensationManager();
    }

    public static CompensationManager getInstance() {
        return SingletonHolder.instance;
    }

    // ==================== 版本管理 ====================

    public static void checkVersionUpgrade() {
        // Nothing happens with the switch off or with no current version.
        if (!SyncConfigStrategy.isCompensationSwitchOpened()) {
            return;
        }

        String newVersion = LongLinkAppInfo.getInstance().getProductVersion();
        if (TextUtils.isEmpty(newVersion)) {
            return;
        }

        String versionCacheKey = StringTable.lookup(23116);
        String versionCache = SyncCommonStorage.getString(versionCacheKey);
        // On the first run the current version is only cached, so no base version is recorded
        // until a later upgrade.
        if (TextUtils.isEmpty(versionCache)) {
            SyncCommonStorage.putString(versionCacheKey, newVersion);
            return;
        }

        // Worked example: cached parts [1,2,9] and current parts [1,3] compare as 1, so the base
        // version and accounts get the cached version and the cache becomes the current one. A
        // downgrade gives -1, which overwrites the cache but records nothing. An equal result
        // writes nothing.
        int compareResult = compareVersions(newVersion, versionCache);
        if (compareResult > 0) {
            LogUtils.d(StringTable.lookup(23118), StringTable.lookup(23117) + versionCache);
            storeBaseVersion(versionCache);
            distributeVersionToAccounts(versionCache);
        }

        if (compareResult != 0) {
            SyncCommonStorage.putString(versionCacheKey, newVersion);
        }
    }

    public static void clearCompensation(String account) {
        LogUtils.d(StringTable.lookup(23101), StringTable.lookup(23102));
        removeVersionRecord();
        JsonSyncStore.getInstance().clearGlobalJson(account);
    }

    private static void removeVersionRecord() {
        SyncCommonStorage.removeKey(StringTable.lookup(23119));
    }

    /**
     * Returns -1 when either string is empty. Otherwise it compares the split parts numerically
     * from left to right, treating missing trailing parts as 0. So [1,2] equals [1,2,0], and
     * [1,10] is greater than [1,9], which a text comparison would not give. Long.parseLong throws
     * NumberFormatException on a non-numeric part, and it is not caught here.
     */
    private static int compareVersions(String versionA, String versionB) {
        if (TextUtils.isEmpty(versionA) || TextUtils.isEmpty(versionB)) {
            return -1;
        }

        String versionDelimiter = StringTable.lookup(23120);
        String[] partsA = versionA.split(versionDelimiter);
        String[] partsB = versionB.split(versionDelimiter);
        int maxLength = Math.max(partsA.length, partsB.length);

        for (int i = 0; i < maxLength; i++) {
            long versionPartA = (i < partsA.length) ? Long.parseLong(partsA[i]) : 0L;
            long versionPartB = (i < partsB.length) ? Long.parseLong(partsB[i]) : 0L;

            if (versionPartA < versionPartB) return -1;
            if (versionPartA > versionPartB) return 1;
        }
        return 0;
    }

    /**
     * The first stored base version wins: once a value exists, later upgrades only warn and leave
     * it, until the key is removed.
     */
    private static void storeBaseVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return;
        }

        String baseVersionKey = StringTable.lookup(23121);
        String existing = SyncCommonStorage.getString(baseVersionKey);
        if (!TextUtils.isEmpty(existing)) {
            LogUtils.w(StringTable.lookup(23122), StringTable.lookup(23123));
            return;
        }

        SyncCommonStorage.putString(baseVersionKey, version);
    }

    /**
     * Per-account records also keep the first value. Accounts that already have a record are
     * skipped with a warning; a null or empty account list only warns.
     */
    private static void distributeVersionToAccounts(String version) {
        if (TextUtils.isEmpty(version)) {
            return;
        }

        List<String> accounts = MixAdapterService.getInstance().queryAccountList();
        String logTag = StringTable.lookup(23124);
        if (accounts == null || accounts.isEmpty()) {
            LogUtils.w(logTag, StringTable.lookup(23126));
            return;
        }

        for (String account : accounts) {
            if (!TextUtils.isEmpty(SyncCommonStorage.getString(accountVersionKey(account)))) {
                LogUtils.w(logTag, StringTable.lookup(23125) + account);
                continue;
            }
            SyncCommonStorage.putString(accountVersionKey(account), version);
        }
    }

    public static JSONObject getAccountCompensation(String account) {
        if (!SyncConfigStrategy.isCompensationSwitchOpened())
            return null;
        JSONObject ret = null;
        ret = JsonSyncStore.getInstance().loadGlobalJson(account);
        return ret;
    }

    /**
     * Logs before the empty check. For a non-empty account, it drops the account's version record
     * and then removes the scoped keys given by data. After this, putPairs for that account
     * returns early until a new upgrade writes the record again.
     */
    public static void putCompensation(String account, String data) {
        LogUtils.d(StringTable.lookup(23104), StringTable.lookup(23103) + account);

        if (TextUtils.isEmpty(account)) {
            return;
        }

        removeAccountVersion(account);
        JsonSyncStore.getInstance().removeScopedKeys(account, data);
    }

    public static JSONObject getCompensationData(String account) {
        if (!SyncConfigStrategy.isCompensationSwitchOpened())
            return null;
        JSONObject ret = null;
        ret = JsonSyncStore.getInstance().readGlobalJson(account);
        return ret;
    }

    private static void removeAccountVersion(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        SyncCommonStorage.removeKey(accountVersionKey(account));
    }

    public static JSONObject getCompensationByAccount(String account, String businessTag) {
        if (!SyncConfigStrategy.isCompensationSwitchOpened())
            return null;
        JSONObject  ret = null;
        ret = JsonSyncStore.getInstance().getScopedJson(account, businessTag);
        return ret;
    }


    public static JSONObject queryCompensation(String compensationType, String compensationData) {
        if (!SyncConfigStrategy.isCompensationSwitchOpened())
            return null;
        return JsonSyncStore.getInstance().getUserJson(compensationType, compensationData);
    }

    /**
     * Adds entries to the caller's map: the base version if stored, then the current account's
     * version if stored. When there is no current account, it returns after the base version may
     * already have been added.
     */
    public static void addCompensationInfo(Map<String, String> version) {
        if (!SyncConfigStrategy.isCompensationSwitchOpened())
            return;

        if (version == null) {
            return;
        }

        String baseVersion = SyncCommonStorage.getString(StringTable.lookup(23113));
        if (!TextUtils.isEmpty(baseVersion)) {
            version.put(StringTable.lookup(23114), baseVersion);
        }

        String account = DefaultAccounts.currentAccountId();
        if (TextUtils.isEmpty(account)) {
            return;
        }

        String accountVersion = SyncCommonStorage.getString(accountVersionKey(account));
        if (!TextUtils.isEmpty(accountVersion)) {
            version.put(StringTable.lookup(23115), accountVersion);
        }
    }

    /**
     * Returns null when the switch is off; otherwise it returns a list that may be empty. The list
     * holds the version entries first, in HashMap order, then the global JSON pairs for
     * businessTag, then the current account's scoped pairs. Keys are not merged, so the same key
     * can appear more than once.
     */
    public static List<ProtoKeyValuePair> collectKeyValuePairs(String businessTag) {
        if (!SyncConfigStrategy.isCompensationSwitchOpened()) {
            return null;
        }

        List<ProtoKeyValuePair> result = new ArrayList<ProtoKeyValuePair>();

        Map<String, String> versionMap = new HashMap<String, String>();
        CompensationManager.addCompensationInfo(versionMap);

        for (Map.Entry<String, String> entry : versionMap.entrySet()) {
            ProtoKeyValuePair kv = new ProtoKeyValuePair();
            kv.key = entry.getKey();
            kv.value = entry.getValue();
            result.add(kv);
        }

        addCompensationPairs(result, businessTag);

        return result;
    }

    /**
     * Each JSON source has its own try, so a failure while reading the global pairs still lets the
     * account pairs be added.
     */
    private static void addCompensationPairs(List<ProtoKeyValuePair> result, String businessTag) {
        String logTag = StringTable.lookup(23110);
        try {
            List<ProtoKeyValuePair> commonPairs = toKeyValuePairs(
                    JsonSyncStore.getInstance().loadGlobalJson(businessTag));
            if (commonPairs != null) {
                result.addAll(commonPairs);
            }
        } catch (JSONException e) {
            LogUtils.e(logTag, StringTable.lookup(23111) + e);
        }

        String account = DefaultAccounts.currentAccountId();
        if (!TextUtils.isEmpty(account)) {
            try {
                List<ProtoKeyValuePair> accountPairs = toKeyValuePairs(
                        JsonSyncStore.getInstance().getScopedJson(account, businessTag));
                if (accountPairs != null) {
                    result.addAll(accountPairs);
                }
            } catch (JSONException e) {
                LogUtils.e(logTag, StringTable.lookup(23112) + e);
            }
        }
    }

    /**
     * A null object gives null, which callers skip. optString turns non-string values into text.
     * An exception during iteration is logged and the pairs built so far are returned.
     */
    private static List<ProtoKeyValuePair> toKeyValuePairs(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return null;
        List<ProtoKeyValuePair> pairs = new ArrayList<>();
        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                ProtoKeyValuePair pair = new ProtoKeyValuePair();
                pair.key = key;
                pair.value = jsonObject.optString(key, StringTable.lookup(23098));
                pairs.add(pair);
            }
        } catch (Exception e) {
            LogUtils.w(StringTable.lookup(23100), StringTable.lookup(23099) + e);
        }
        return pairs;
    }

    /**
     * Stores pairs only when a version record exists. An empty compensationType checks the global
     * record, and anything else checks that account's record. Without a record the call is logged
     * and ignored. Each pair is written separately through putJsonField, with onceFlag passed
     * unchanged.
     */
    public static void putPairs(String compensationType, List<ProtoKeyValuePair> pairs, String onceFlag) {
        if (pairs == null) {
            return;
        }

        String logTag = StringTable.lookup(23105);
        if (TextUtils.isEmpty(compensationType)) {
            if (TextUtils.isEmpty(SyncCommonStorage.getString(StringTable.lookup(23106)))) {
                LogUtils.d(logTag, StringTable.lookup(23107));
                return;
            }
        } else {
            if (TextUtils.isEmpty(SyncCommonStorage.getString(accountVersionKey(compensationType)))) {
                LogUtils.d(logTag, StringTable.lookup(23108));
                return;
            }
        }
        LogUtils.d(logTag, StringTable.lookup(23109) + pairs);

        for (ProtoKeyValuePair pair : pairs) {
            JsonSyncStore.getInstance().putJsonField(compensationType, pair.key, pair.value, onceFlag);
        }
    }

    // 账号对应的版本记录在存储中的键
    private static String accountVersionKey(String account) {
        // The key is a fixed prefix plus the account as given; Java string concatenation turns a
        // null account into the text "null".
        return StringTable.lookup(23127) + account;
    }

}
