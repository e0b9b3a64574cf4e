/*
 * Connection and token settings: a socket address, a version, a token and a context string. All
 * four start from the same table value and are changed through plain setters.
 */
package com.tencent.could.huiyansdk.entity;

import app.scanner.StringTable;

public class HuiYanTokenConfig {
    public String socketAddress;
    public String version;
    public String token;
    /**
     * A plain String here, not an Android Context.
     */
    public String context;

    public HuiYanTokenConfig() {
        String empty = StringTable.get(86148);
        this.socketAddress = empty;
        this.version = empty;
        this.token = empty;
        this.context = empty;
    }

    public String getContext() {
        return this.context;
    }

    public String getSocketAddress() {
        return this.socketAddress;
    }

    public String getToken() {
        return this.token;
    }

    public String getVersion() {
        return this.version;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setSocketAddress(String socketAddress) {
        this.socketAddress = socketAddress;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
