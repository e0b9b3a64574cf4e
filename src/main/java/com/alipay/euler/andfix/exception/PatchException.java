package com.alipay.euler.andfix.exception;

/**
 * A patch that could not be applied.
 */
public class PatchException extends RuntimeException {
    public PatchException(String message, Throwable cause) {
        super(message, cause);
    }
}
