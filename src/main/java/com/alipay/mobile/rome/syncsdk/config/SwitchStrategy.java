/*
 * Answers feature questions for the native sync path by combining switches from SwitchCenter with
 * a local downgrade flag. Every query first passes enableCppSDK, which fails when the process is
 * downgraded, when SyncConfigStrategy disallows the native SDK, or when the ENABLE_CPP_SDK switch
 * is off. Dependent features then add further switches or a per-bizType whitelist. recordCppError
 * counts native errors and raises the downgrade flag at the tenth, while setDowngradeSwitch sets
 * the flag directly.
 */
package com.alipay.mobile.rome.syncsdk.config;

import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import static app.scanner.StringTable.str;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SwitchStrategy {
    /**
     * Counts recordCppError calls for the life of the process; nothing here resets it.
     */
    private static final AtomicInteger cppErrorCount = new AtomicInteger(0);
    /**
     * While true, enableCppSDK returns false, and so does every query gated on it.
     */
    private static final AtomicBoolean downgraded = new AtomicBoolean(false);

    public static boolean closeCacheMutex() {
        if (!enableCppSDK()) {
            return false;
        }

        return SwitchCenter.getInstance().getBoolConfig(SwitchKey.CLOSE_CACHE_MUTEX);
    }

    /**
     * Requires the SDK gate plus the mutex, merge and bucket switches all on. It reads the mutex
     * and merge switches directly rather than through enableSharedPreferenceMerge.
     */
    public static boolean enableCppBucketProcess() {
        if (!enableCppSDK()) {
            return false;
        }

        SwitchCenter instance = SwitchCenter.getInstance();

        if (!instance.getBoolConfig(SwitchKey.ENABLE_SHARED_PREFERENCE_MUTEX)) {
            return false;
        }

        if (!instance.getBoolConfig(SwitchKey.ENABLE_SHARED_PREFERENCE_MERGE)) {
            return false;
        }

        return instance.getBoolConfig(SwitchKey.ENABLE_CPP_BUCKET_PROCESS);
    }

    public static boolean enableCppClean() {
        if (!enableCppSDK()) {
            return false;
        }

        return SwitchCenter.getInstance().getBoolConfig(SwitchKey.ENABLE_CPP_CLEAN);
    }

    /**
     * The ENABLE_CPP_DISPATCH_ALL switch admits every bizType; otherwise the bizType must be in
     * the dispatch whitelist.
     */
    public static boolean enableCppDispatch(String bizType) {
        if (!enableCppSDK()) {
            return false;
        }


        SwitchCenter instance = SwitchCenter.getInstance();

        if (instance.getBoolConfig(SwitchKey.ENABLE_CPP_DISPATCH_ALL)) {
            return true;
        }
        return instance.isValueInListConfig(SwitchKey.ENABLE_CPP_DISPATCH_WHITE_LIST, bizType);
    }

    public static boolean enableCppProcess() {
        if (!enableCppSDK()) {
            return false;
        }

        return SwitchCenter.getInstance().getBoolConfig(SwitchKey.ENABLE_CPP_PROCESS);
    }

    public static boolean enableCppSDK() {
        if (isDowngrade()) {
            LogUtils.w(str(112984),
                    str(112985));
            return false;
        }

        // Obtained before the SyncConfigStrategy check, so the first call creates and loads
        // SwitchCenter even when that check then fails.
        SwitchCenter instance = SwitchCenter.getInstance();

        if (!SyncConfigStrategy.enableCppSDK()) {
            return false;
        }

        return instance.getBoolConfig(SwitchKey.ENABLE_CPP_SDK);
    }

    public static boolean enableCppUpstream() {
        if (!enableCppSDK()) {
            return false;
        }

        return SwitchCenter.getInstance().getBoolConfig(SwitchKey.ENABLE_CPP_UPSTREAM);
    }

    public static boolean enableDatabaseMutex() {
        if (!enableCppSDK()) {
            return false;
        }

        return SwitchCenter.getInstance().getBoolConfig(SwitchKey.ENABLE_DATABASE_MUTEX);
    }

    public static boolean enableProtobufPreParse() {
        if (!enableCppSDK()) {
            return false;
        }

        return SwitchCenter.getInstance().getBoolConfig(SwitchKey.ENABLE_PROTOBUF_PARSE);
    }

    /**
     * Merge depends on the mutex switch through enableSharedPreferenceMutex, which applies the SDK
     * gate itself.
     */
    public static boolean enableSharedPreferenceMerge() {
        if (!enableSharedPreferenceMutex()) {
            return false;
        }

        return SwitchCenter.getInstance().getBoolConfig(SwitchKey.ENABLE_SHARED_PREFERENCE_MERGE);
    }

    public static boolean enableSharedPreferenceMutex() {
        if (!enableCppSDK()) {
            return false;
        }

        return SwitchCenter.getInstance().getBoolConfig(SwitchKey.ENABLE_SHARED_PREFERENCE_MUTEX);
    }

    public static boolean isDowngrade() {
        return downgraded.get();
    }

    public static void recordCppError() {
        int count = cppErrorCount.addAndGet(1);
        // The comparison is exact, so only the tenth error sets the flag. If
        // setDowngradeSwitch(false) later clears it, the eleventh and later errors do not set it
        // again.
        if (count == 10) {
            downgraded.set(true);
        }
    }

    /**
     * Overrides the flag in either direction without touching the error count.
     */
    public static void setDowngradeSwitch(boolean downgrad) {
        downgraded.set(downgrad);
    }

    public static void updateConfig(String jsonString) {
        SwitchCenter.updateConfig(jsonString);
    }

    /**
     * Unlike dispatch, there is no all-bizTypes switch here: both the process switch and the
     * process whitelist must pass.
     */
    public static boolean enableCppProcess(String bizType) {
        if (!enableCppProcess()) {
            return false;
        }


        SwitchCenter instance = SwitchCenter.getInstance();
        return instance.isValueInListConfig(SwitchKey.ENABLE_CPP_PROCESS_WHITE_LIST, bizType);
    }

    /**
     * Once the bucket gate passes, ENABLE_CPP_BUCKET_PROCESS_ALL admits every bizType; otherwise
     * the bucket whitelist decides.
     */
    public static boolean enableCppBucketProcess(String bizType) {
        if (!enableCppBucketProcess()) {
            return false;
        }

        SwitchCenter instance = SwitchCenter.getInstance();

        if (instance.getBoolConfig(SwitchKey.ENABLE_CPP_BUCKET_PROCESS_ALL)) {
            return true;
        }
        return instance.isValueInListConfig(SwitchKey.ENABLE_CPP_BUCKET_PROCESS_WHITER_LIST,
                bizType);
    }

    private SwitchStrategy() {
    }
}
