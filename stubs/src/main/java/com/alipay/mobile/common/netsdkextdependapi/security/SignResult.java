/* Stand-in for the network SDK's signing result: the sign, its type, success and error code. */
package com.alipay.mobile.common.netsdkextdependapi.security;

public class SignResult {
    public String sign;
    public int signType;
    private boolean success;
    private String errorCode;

    /** A result without a sign (no signer could be had). */
    public static SignResult newEmptySignData() {
        return new SignResult();
    }

    public static SignResult newErrorResult(String errorCode) {
        SignResult result = new SignResult();
        result.setErrorCode(errorCode);
        return result;
    }

    public boolean isSuccess() { return success; }

    public void setSuccess(boolean success) { this.success = success; }

    public String getErrorCode() { return errorCode; }

    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
}
