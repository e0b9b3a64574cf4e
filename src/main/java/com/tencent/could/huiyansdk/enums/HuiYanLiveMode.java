package com.tencent.could.huiyansdk.enums;

/**
 * Liveness modes; LivenessHelper.resolveWorkMode maps them by position to the framework's modes
 * (0 action, 1 silent, 2 action + reflect, 3 action + reflect over websocket).
 */
public enum HuiYanLiveMode {
    ACTION_MODE,
    SILENT_MODE,
    ACTION_REFLECT_MODE,
    WS_ACTION_REFLECT_MODE
}
