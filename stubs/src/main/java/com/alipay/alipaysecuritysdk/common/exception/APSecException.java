/* Stand-in for the security SDK's error, of one of its kinds. */
package com.alipay.alipaysecuritysdk.common.exception;

public class APSecException extends Exception {
    private final APSecExceptionEnums kind;

    public APSecException(APSecExceptionEnums kind) {
        super(String.valueOf(kind));
        this.kind = kind;
    }

    public APSecExceptionEnums getKind() {
        return kind;
    }
}
