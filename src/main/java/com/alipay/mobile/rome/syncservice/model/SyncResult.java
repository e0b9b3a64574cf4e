package com.alipay.mobile.rome.syncservice.model;

/**
 * Result of a storage or handling step: its code, a message and an error code.
 */
public class SyncResult {
    private final ResultCodeEnum resultCode;
    private String message;
    private String errorCode;

    public SyncResult(ResultCodeEnum resultCode) {
        this(resultCode, null);
    }

    public SyncResult(ResultCodeEnum resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
        this.errorCode = resultCode.name();
    }

    public ResultCodeEnum getResultCode() { return resultCode; }

    public ResultCodeEnum getStatus() { return resultCode; }

    public String getMessage() { return message; }

    public String getErrorMessage() { return message; }

    public String getErrorMsg() { return message; }

    public String getErrorCode() { return errorCode; }

    public SyncResult withErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public SyncResult withMessage(String message) {
        this.message = message;
        return this;
    }
}
