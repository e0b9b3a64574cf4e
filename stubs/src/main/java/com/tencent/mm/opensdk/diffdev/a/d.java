// Stands in for the WeChat open SDK's QR-login poll status codes under the constant names the
// app's poll task (diffdev.a.c) calls; the served SDK's own d names them otherwise, so the build
// leaves it out (aar/pom.xml).
package com.tencent.mm.opensdk.diffdev.a;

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
