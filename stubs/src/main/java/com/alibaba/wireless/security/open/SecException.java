/* Stand-in for SecurityGuard's (the vendor security engine's) error, with its numeric code (unchecked: its callers catch it without declaring it). */
package com.alibaba.wireless.security.open;

public class SecException extends RuntimeException {
    private final int errorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
