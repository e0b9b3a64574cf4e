/*
 * Decides whether a custom-code flag, read through H5Environment's per-process config cache,
 * matches one fixed expected value, ignoring case.
 */
package com.alipay.mobile.nebulacore.util;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebulacore.env.H5Environment;

import app.scanner.StringTable;

@MpaasClassInfo(BundleName = "android-phone-wallet-nebula", ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebula")
public class CustomCodeUtils {

    /**
     * 比较进程缓存中的定制码配置与期望值（忽略大小写）
     */
    public static boolean isQiangguoCustomCode() {
        String customCodeFlag = H5Environment.getConfigWithProcessCache(StringTable.get(668));

        String expectedCode = StringTable.get(669);
        // equalsIgnoreCase is called on the expected value, so a missing (null) config value gives
        // false instead of throwing.
        if (expectedCode.equalsIgnoreCase(customCodeFlag)) {
            return true;
        }
        return false;
    }
}
