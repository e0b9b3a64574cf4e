// Stands in for the result of a passed face-liveness check: the token the app's server verifies.
package com.tencent.could.huiyansdk.entity;

public class HuiYanOsAuthResult {
    public String token;

    public HuiYanOsAuthResult(String token) {
        this.token = token;
    }
}
