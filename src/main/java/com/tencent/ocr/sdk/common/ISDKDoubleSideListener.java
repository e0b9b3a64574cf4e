package com.tencent.ocr.sdk.common;

import app.scanner.StringTable;

import java.util.Map;

/**
 * Callback for the double-sided flow. Results arrive as string maps keyed by the constants below.
 */
public interface ISDKDoubleSideListener {
    /**
     * 正反面配置失败
     * Map&lt;String, {@link String}&gt;
     */
    String ON_FAIL_TXY_ERROR_CODE = null;
    String ON_FAIL_TXY_ERROR_MSG = null;
    /**
     * 正反面配置成功
     * Map&lt;String, {@link String}&gt;
     */
    String ON_SUCCESS_TXY_FIRST_IMAGE = null;
    String ON_SUCCESS_TXY_SECOND_IMAGE = null;

    // 接口初始化时加载字符串表
    boolean STRINGS_LOADED = loadStrings();

    /**
     * Always returns true. It exists so that the register call runs when the interface's fields
     * are initialised.
     */
    static boolean loadStrings() {
        StringTable.register(ISDKDoubleSideListener.class, 3189);
        return true;
    }

    /**
     * 配置失败
     *
     * @param results Map&lt;String, String&gt;
     *                {@link ISDKDoubleSideListener#ON_FAIL_TXY_ERROR_CODE}
     *                {@link ISDKDoubleSideListener#ON_FAIL_TXY_ERROR_MSG}
     */
    void onProcessFailed(Map<String, String> results);

    /**
     * 配置成功
     *
     * @param results Map&lt;String, String&gt;
     *                {@link ISDKDoubleSideListener#ON_SUCCESS_TXY_FIRST_IMAGE}
     *                {@link ISDKDoubleSideListener#ON_SUCCESS_TXY_SECOND_IMAGE}
     */
    void onProcessSucceed(Map<String, String> results);

}
