package com.tencent.could.huiyansdk.enums;

/**
 * Stages of the check reported to the host app.
 */
public enum HuiYanAuthEvent {
    REFLECT_CHECK
}
