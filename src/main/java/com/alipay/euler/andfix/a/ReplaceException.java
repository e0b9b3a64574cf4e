package com.alipay.euler.andfix.a;

/**
 * AndFix's unchecked failure of an object or field replacement.
 */
public class ReplaceException extends RuntimeException {
    public ReplaceException(String message) {
        super(message);
    }

    public ReplaceException(String message, Throwable cause) {
        super(message, cause);
    }
}
