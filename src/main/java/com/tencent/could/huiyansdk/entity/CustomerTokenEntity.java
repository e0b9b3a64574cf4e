/*
 * A face-id token, whether obtaining it succeeded, and when it was stored, in milliseconds since
 * the epoch. reset clears it and sets createTime to -1, and updateTokenEntity replaces both values
 * and refreshes the timestamp.
 */
package com.tencent.could.huiyansdk.entity;

import app.scanner.StringTable;

public class CustomerTokenEntity {
    public boolean isSuccess;
    public String faceIdToken;
    public long createTime;

    public CustomerTokenEntity(boolean isSuccess, String faceIdToken) {
        this.createTime = -1;
        this.isSuccess = isSuccess;
        this.faceIdToken = faceIdToken;
        // Replaces the -1 set above, so a newly constructed entity carries its creation time.
        this.createTime = System.currentTimeMillis();
    }

    public void reset() {
        this.isSuccess = false;
        this.faceIdToken = StringTable.get(30300);
        this.createTime = -1;
    }

    public void updateTokenEntity(boolean isSuccess, String faceIdToken) {
        this.isSuccess = isSuccess;
        this.faceIdToken = faceIdToken;
        this.createTime = System.currentTimeMillis();
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getFaceIdToken() {
        return this.faceIdToken;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }
}
