/*
 * Unchecked exception for download failures whose getMessage returns a chosen message, either the
 * text given directly or one taken from a wrapped cause chain.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import app.scanner.M;

public class DownloadException extends RuntimeException {
    public static final String MSG_MISMATCH_NETWORK_TYPE = null;
    public static final String MSG_REACH_DIFF_MAX_SIZE = null;
    public static final String MSG_TARGET_FILE_NOT_EXIST = null;
    private String errorMsg;

    // fills the message constants when the class is loaded
    static {
        M.a(DownloadException.class, 177);
    }

    public DownloadException(String msg) {
        super(msg);
        this.errorMsg = msg;
    }

    public DownloadException(Throwable throwable) {
        super(throwable);
        // For a chain A to B to C, the loop stores A's message, then B's, and stops at C, so C's
        // own message is never used; a throwable with no cause leaves errorMsg null.
        while (throwable.getCause() != null) {
            this.errorMsg = throwable.getMessage();
            throwable = throwable.getCause();
        }
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        // The fallback is Throwable's message, which for the wrapping constructor is the cause's
        // toString.
        return this.errorMsg == null ? super.getMessage() : this.errorMsg;
    }
}
