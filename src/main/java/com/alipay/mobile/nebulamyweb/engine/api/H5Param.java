/*
 * Declares named string constants, each set to null in the source, plus a flag whose initializer
 * calls loadConstants when the interface is first initialized.
 */
package com.alipay.mobile.nebulamyweb.engine.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.M;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public interface H5Param {
    public static final String PARAM_PRERENDER = null;
    public static final String AP_SCAN_CODEC_LINK_TOKEN = null;
    public static final String NEBULAX_SINGLE_PAGE = null;
    public static final String PARAM_XRIVER = null;
    public static final String PARAM_ALIPAY_WEBVIEW = null;
    public static final String PARAM_ALIPAY_WORKER = null;
    public static final String PARAM_MYWEB_FORCE_ENABLED = null;
    public static final String PARAM_MYWEB_SINGLE_KERNEL = null;
    /**
     * This is initialized after the null string fields, in textual order, so whatever
     * loadConstants does runs once those fields are already null; it is always true.
     */
    public static final boolean beginFlag = loadConstants();

    // 加载本接口的常量
    static boolean loadConstants() {
        M.a(H5Param.class, 1592);
        return true;
    }
}
