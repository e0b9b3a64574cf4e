/* Stand-in for the security SDK native engine's error, with its numeric code. */
package com.alipay.alipaysecuritysdk.modules.device;

public class ErrorCodeException extends Exception {
    public final int errorCode;

    public ErrorCodeException(int errorCode) {
        super("engine error " + errorCode);
        this.errorCode = errorCode;
    }
}
