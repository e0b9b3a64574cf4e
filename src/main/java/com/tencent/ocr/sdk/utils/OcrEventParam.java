package com.tencent.ocr.sdk.utils;

import app.scanner.StringTable;

/**
 * ai sdk 上报
 */
public class OcrEventParam {

    /**
     * OCR 检测策略是否切换到手动点击
     */
    public static final String OCR_KEY_EVENT_SWITCH_TO_MANUAL_MODE = null;

    /**
     * OCR 检测的超时状态
     */
    public static final String OCR_KEY_EVENT_TIME_OUT_STATUS = null;
    /**
     * OCR 遮罩中心区域
     */
    public static final String OCR_KEY_MASK_CENTER_RECT = null;

    // 字段值在类加载时由 StringTable 填充
    static {
        // The fields start null and are filled when the class loads. A null initializer is never
        // inlined, so readers see the filled value.
        StringTable.initFields(OcrEventParam.class, 128);
    }
}
