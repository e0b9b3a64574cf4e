package com.alipay.mobile.rome.syncsdk.util;

/**
 * Error codes reported through DiagnoseInfo; the code is the constant's position, the message its name.
 */
public enum ErrorCode {
    NATIVE_FUNCTION_EXECUTE_FAIL;

    public int getErrCode() {
        return ordinal();
    }

    public String getErrMsg() {
        return name();
    }
}
