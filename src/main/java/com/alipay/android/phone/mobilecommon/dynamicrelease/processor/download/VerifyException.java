package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

/**
 * A fetched resource failed its check (digest, or the daily limit of tries).
 */
public class VerifyException extends Exception {
    public VerifyException(String message) {
        super(message);
    }
}
