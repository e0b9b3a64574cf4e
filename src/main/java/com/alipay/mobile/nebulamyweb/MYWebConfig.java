/*
 * Holds process-wide MYWeb SDK switches as public static booleans that other code reads and writes
 * directly. Both stay false until assigned, and @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.alipay.mobile.nebulamyweb;

import androidx.annotation.Keep;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

/**
 * MYWebSdk 个性化配置
 */
@Keep
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MYWebConfig {
    public static boolean sMultiProcess;
    public static boolean sSupportVulkanAbove15;

    static {
        StringTable.initClass(MYWebConfig.class, 2777);
    }
}
