package com.alipay.alipaysecuritysdk.modules.device;

/** The security SDK's report kinds; each reports under its own name as use-case and seed id. */
public enum StatsEvent {
    UC_APDID, UC_APDID_LOCAL, UC_DEVICE_COLOR_INFO, UC_DYNAMIC_DETECT_RESULT, UC_DYNAMIC_ERROR,
    UC_DYNAMIC_TIMER_DETECT, UC_EDGE_DJY_DYNAMIC_DETECTING, UC_EDGE_SAFE_STORE, UC_RDS_APK_VERIFY,
    UC_SCP_EVENT_FRAMEWORK_RESULT, UC_SC_ERRORS, UC_SI_MONITOR, UC_SOFT_TEE_MONITOR, UC_STORAGE_CHECK_MONITOR,
    RDS_TTM_INFO;

    public String getUseCaseID() {
        return name();
    }

    public String getSeedID() {
        return name();
    }
}
