package com.tencent.mm.opensdk.diffdev.a;

/**
 * Status codes of the QR-code login poll: the code was scanned, keep polling, login confirmed.
 */
public enum d {
    UUID_SCANED(404),
    UUID_CONFIRM(405),
    UUID_KEEP_CONNECT(408);

    private final int code;

    d(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
