/*
 * Token application data with environment risk data and a front data pack; unlike
 * HuiYanApplyTokenEntity, the pack is created in the constructor.
 */
package com.tencent.could.huiyansdk.entity;

import com.tencent.youtu.sdkkitframework.liveness.module.FrontDataPack;

import app.scanner.StringTable;

public class ReqApplyTokenEntity {
    public String envRiskData;
    public FrontDataPack frontDataPack;

    public ReqApplyTokenEntity() {
        this.envRiskData = StringTable.get(98584);
        // The pack starts as a new object rather than null and has no setter, so callers fill in
        // the instance returned by getFrontDataPack.
        this.frontDataPack = new FrontDataPack();
    }

    public String getEnvRiskData() {
        return this.envRiskData;
    }

    public FrontDataPack getFrontDataPack() {
        return this.frontDataPack;
    }

    public void setEnvRiskData(String envRiskData) {
        this.envRiskData = envRiskData;
    }
}
