/*
 * Carries environment risk data and the framework front data pack for a token application;
 * toString prints both, rendering the pack through its own toString.
 */
package com.tencent.could.huiyansdk.entity;

import com.tencent.youtu.sdkkitframework.liveness.module.FrontDataPack;

import app.scanner.StringTable;

public class HuiYanApplyTokenEntity {
    public String envRiskData;
    public FrontDataPack frontDataPack;

    public HuiYanApplyTokenEntity() {
        // Only envRiskData has a starting value; frontDataPack stays null until set, and toString
        // then prints null for it.
        this.envRiskData = StringTable.get(11415);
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

    public void setFrontDataPack(FrontDataPack frontDataPack) {
        this.frontDataPack = frontDataPack;
    }

    @Override
    public String toString() {
        return StringTable.get(11416) + this.envRiskData + '\'' + StringTable.get(11417) + this.frontDataPack + '\'' + '}';
    }
}
