package com.tencent.could.huiyansdk.exception;

/**
 * The face-liveness SDK could not authorise (licence or context missing), with its error code.
 */
public class AuthException extends Exception {
    public int errorCode;

    public AuthException(String message) {
        super(message);
    }

    public AuthException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
