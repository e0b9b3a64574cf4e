/*
 * Eager singleton: the static block prepares this class's string table and then builds the only
 * instance, which getInstance returns.
 */
package com.vellalor.ocr.manager;

import android.annotation.SuppressLint;

import app.scanner.StringTable;

public class DSLOcrSDKManager {
    // assigned by StringTable.init in the static block
    public static final String ZaSdkVersionName = null;

    /**
     * Fetched once when the single instance is built, so it holds whatever OcrNative.getInstance
     * returned at class initialization.
     */
    private OcrNative mOcrNative = OcrNative.getInstance();

    @SuppressLint("StaticFieldLeak")
    private static final DSLOcrSDKManager ourInstance;

    static {
        StringTable.init(DSLOcrSDKManager.class, 3279);
        ourInstance = new DSLOcrSDKManager();
    }

    private DSLOcrSDKManager() {

    }

    public static synchronized DSLOcrSDKManager getInstance() {
        return ourInstance;
    }
}
