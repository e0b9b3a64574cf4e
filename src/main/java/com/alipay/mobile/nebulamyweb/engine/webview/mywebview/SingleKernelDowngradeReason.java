/*
 * Reasons for a single-kernel downgrade, handed to markForceDisableSingleKernel, stored, passed to
 * degrade callbacks and reported by name through getSingleKernelDowngradeReason.
 */
package com.alipay.mobile.nebulamyweb.engine.webview.mywebview;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public enum SingleKernelDowngradeReason {
    UNEXPECTED,
    BY_CONFIG_WITH_IN_SUB_PROCESS,
    BY_CONFIG_WITH_APPID_IN_BLACKLIST,
    BY_CONFIG_WITH_BUNDLE_VERSION_MISMATCH,
    BY_CONFIG_FROM_SCENE_PARAMS,
    BY_CONFIG,
    BY_PERF_DIRECT,
    BY_PERF_ON_STARTUP,
    CONFIG_SERVICE_IS_NOT_AVAILABLE,
    FORCE_DISABLED_BY_SETTING,
    FORCE_DISABLED_BY_RI_CONFIG,
    FORCE_DISABLED_BY_START_PARAMS,
    FORCE_DISABLED_BY_SCENE_PARAMS,
    MYWEB_BUNDLE_IS_NOT_EXIST,
    MYWEB_SERVICE_IS_NOT_EXIST,
    MYWEB_INIT_FAILED,
    MYWEB_CREATE_WEBVIEW_FAILED,
    MYWEB_LITE_SINGLE_KERNEL_BLACKLIST,
    /**
     * Reason used by markException.
     */
    BY_DEGRADE,
    BY_FORCE_INIT_UC_APPID,
    BY_CONFIG_WITH_BUNDLE_IN_BLACKLIST
}
