/*
 * Holds one light-data string, read and written by the framework's JSON mapping under the key
 * LightData.
 */
package com.tencent.could.huiyansdk.entity;

import com.tencent.youtu.sdkkitframework.liveness.common.WeJsonSerializedName;

public class HuiYanOsAuthLightData {
    @WeJsonSerializedName("LightData")
    public String lightData;

    public String getLightData() {
        return this.lightData;
    }

    public void setLightData(String lightData) {
        this.lightData = lightData;
    }
}
