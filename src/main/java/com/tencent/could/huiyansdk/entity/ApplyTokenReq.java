/*
 * Request data for applying for a token: a device-risk string, the framework's front data pack and
 * a timestamp, each read and replaced through plain accessors.
 */
package com.tencent.could.huiyansdk.entity;

import com.tencent.youtu.sdkkitframework.liveness.module.FrontDataPack;

import app.scanner.StringTable;

public class ApplyTokenReq {
    public String deviceRiskData;
    public FrontDataPack frontDataPack;
    public long timestamp;

    public ApplyTokenReq() {
        // Only deviceRiskData gets a starting value; frontDataPack stays null and timestamp stays
        // 0 until set.
        this.deviceRiskData = StringTable.get(7974);
    }

    public String getDeviceRiskData() {
        return this.deviceRiskData;
    }

    public FrontDataPack getFrontDataPack() {
        return this.frontDataPack;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setDeviceRiskData(String deviceRiskData) {
        this.deviceRiskData = deviceRiskData;
    }

    public void setFrontDataPack(FrontDataPack frontDataPack) {
        this.frontDataPack = frontDataPack;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
