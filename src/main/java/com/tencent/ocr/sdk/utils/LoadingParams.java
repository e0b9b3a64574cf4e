package com.tencent.ocr.sdk.utils;

/**
 * Texts of the SDK's loading dialog.
 */
public class LoadingParams {
    public String loadingText;
}
