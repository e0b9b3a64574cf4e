package com.tencent.could.huiyansdk.entity;

import com.tencent.could.huiyansdk.enums.HuiYanLiveMode;

/**
 * Base settings of a liveness check: mode, risk check and the time limits of its stages (ms).
 */
public class HuiYanBaseConfig {
    public HuiYanLiveMode huiYanLiveMode = HuiYanLiveMode.ACTION_REFLECT_MODE;
    public boolean openCheckRiskMode = true;
    public long prepareFaceTimeOutMs;
    public long longCheckTimeOutMs;
    public long authTimeOutMs;

    public HuiYanLiveMode getHuiYanLiveMode() {
        return huiYanLiveMode;
    }

    public boolean isOpenCheckRiskMode() {
        return openCheckRiskMode;
    }

    public long getPrepareFaceTimeOutMs() {
        return prepareFaceTimeOutMs;
    }

    public long getLongCheckTimeOutMs() {
        return longCheckTimeOutMs;
    }

    public long getAuthTimeOutMs() {
        return authTimeOutMs;
    }
}
