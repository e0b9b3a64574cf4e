/*
 * Liveness result mapped to the JSON keys ResultCode and BestFrame; both fields are strings and
 * stay null until set.
 */
package com.tencent.could.huiyansdk.entity;

import com.tencent.youtu.sdkkitframework.liveness.common.WeJsonSerializedName;

public class HuiYanOsAuthLivenessData {
    @WeJsonSerializedName("ResultCode")
    public String resultCode;
    @WeJsonSerializedName("BestFrame")
    public String bestFrame;

    /**
     * Leaves both fields null.
     */
    public HuiYanOsAuthLivenessData() {
    }

    public String getBestFrame() {
        return this.bestFrame;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public void setBestFrame(String bestFrame) {
        this.bestFrame = bestFrame;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
