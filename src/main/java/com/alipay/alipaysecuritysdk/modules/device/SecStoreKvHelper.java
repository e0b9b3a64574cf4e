/*
 * Wraps the SecStoreNativeBridge set, delete and get calls on the data directory. Each stored key
 * is built from the caller, a fixed separator string and the key. Every call first validates its
 * arguments. Every attempt that passes validation is reported through
 * MdapReporter.reportEdgeSafeStore with the operation, caller and result. getValue also maps
 * native error codes into three public codes.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alipay.alipaysecuritysdk.common.model.SecStoreResult;
import com.alipay.alipaysecuritysdk.secstore.bridge.SecStoreNativeBridge;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

/**
 * SecStore KV 助手，基于 SecStore 加密存储实现安全键值对读写。
 * <p>
 * 读写与删除的结果均通过 MdapReporter 上报。
 * </p>
 */
public final class SecStoreKvHelper {

    private static Map<String, String> cache;

    static {
        cache = new HashMap<>();
    }

    /**
     * 写入加密 KV 数据到 SecStore。
     *
     * @param key             存储键（不可为空）
     * @param value           存储值（不可为空）
     * @param callerPrefix    调用者自定义前缀
     * @return 0 表示成功，-1 参数校验失败，-2 底层异常，其他为 SecStore 错误码
     */
    public static int putValue(String key, String value, String callerPrefix) {
        String operation = StringTable.get(7855);

        // 1. 参数校验
        if (StringUtils2.isBlank(key) || StringUtils2.isBlank(value) || StringUtils2.isBlank(callerPrefix)) {
            // A validation failure is only logged and never reaches MDAP.
            LogHelper2.error(StringTable.get(7858), StringTable.get(7859));
            return -1;
        }

        // 2. 调用 SecStore 写入实现
        try {
            // The stored key is callerPrefix, then a fixed separator, then key. getValue and
            // removeValue must build the same form with the same caller to reach this entry.
            int code = SecStoreNativeBridge.setKV(DataDirectory.getDataDirPath(), callerPrefix + StringTable.get(7856) + key, value, 1);
            // 3. 错误码上报
            MdapReporter.reportEdgeSafeStore(operation, callerPrefix, String.valueOf(code));
            // The native code is returned as is, so the caller sees 0 or a SecStore code, apart
            // from the -1 and -2 produced by this method.
            return code;
        } catch (Throwable e) {
            // 3. 异常统一上报
            MdapReporter.reportEdgeSafeStore(operation, callerPrefix, StringTable.get(7857));
            return -2;
        }
    }

    /**
     * 从 SecStore 删除指定 KV 数据。
     *
     * @param key  存储键（不可为空）
     * @param caller 调用者标识
     * @return 0 表示成功，-1 参数校验失败，-2 底层异常，其他为 SecStore 错误码
     */
    public static int removeValue(String key, String caller) {
        String operation = StringTable.get(7866);

        // 1. 参数校验
        if (StringUtils2.isBlank(key) || StringUtils2.isBlank(caller)) {
            LogHelper2.error(StringTable.get(7869), StringTable.get(7870));
            return -1;
        }

        // 2. 删除底层实现
        try {
            // The key is built the same way as in putValue, so removal needs the same caller
            // string that wrote the entry.
            int code = SecStoreNativeBridge.delKV(DataDirectory.getDataDirPath(), caller + StringTable.get(7867) + key, 1);
            MdapReporter.reportEdgeSafeStore(operation, caller, String.valueOf(code));
            return code;
        } catch (Throwable e) {
            MdapReporter.reportEdgeSafeStore(operation, caller, StringTable.get(7868));
            return -2;
        }
    }

    /**
     * 从 SecStore 读取指定 KV 数据。
     *
     * @param key  存储键（不可为空）
     * @param caller 调用者标识
     * @return {@link SecStoreResult}，失败返回 null
     */
    public static SecStoreResult getValue(String key, String caller) {
        String failValue = StringTable.get(7860);
        String operation = StringTable.get(7861);

        // 1. 参数校验
        if (StringUtils2.isBlank(key) || StringUtils2.isBlank(caller)) {
            LogHelper2.error(StringTable.get(7864), StringTable.get(7865));
            return null;
        }

        // 2. 调用 SecStore 读取
        try {
            SecStoreResult secStoreResult = SecStoreNativeBridge.getKV(DataDirectory.getDataDirPath(), caller + StringTable.get(7862) + key, 1);
            // 3. 错误码标准化与日志
            if (secStoreResult == null) {
                MdapReporter.reportEdgeSafeStore(operation, caller, failValue);
                return null;
            }

            // The raw native code is reported before it is mapped. MDAP therefore sees the
            // original value while the caller sees the mapped one.
            MdapReporter.reportEdgeSafeStore(operation, caller, secStoreResult.errCode + "");

            int errCode = secStoreResult.errCode;
            // Any non-zero code is mapped and the value replaced with a fixed string. -10005
            // becomes 10001; -13001, -13006 and -10016 become 10002; everything else, including
            // positive codes, becomes 10003. For example, a native -13006 returns errCode 10002. A
            // zero code passes through with the native value.
            if (0 != errCode) {
                String empty = StringTable.get(7863);
                if (-10005 == errCode) {
                    secStoreResult.errCode = 10001;
                    secStoreResult.value = empty;
                } else if (-13001 == errCode || -13006 == errCode) {
                    secStoreResult.errCode = 10002;
                    secStoreResult.value = empty;
                } else if (-10016 == errCode) {
                    secStoreResult.errCode = 10002;
                    secStoreResult.value = empty;
                } else {
                    secStoreResult.errCode = 10003;
                    secStoreResult.value = empty;
                }
            }

            return secStoreResult;
        } catch (Throwable e) {
            // A native exception is reported with the same fail value as a null result, and the
            // caller gets null either way.
            MdapReporter.reportEdgeSafeStore(operation, caller, failValue);
            return null;
        }
    }
}
