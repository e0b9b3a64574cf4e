package com.alipay.blueshield;

/** Error of a trusted-terminal module, with its error code. */
public class TrustedException extends Exception {
    private final int errorCode;

    public TrustedException(int errorCode) {
        this(errorCode, null);
    }

    public TrustedException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
