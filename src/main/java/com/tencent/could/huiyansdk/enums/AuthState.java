package com.tencent.could.huiyansdk.enums;

/**
 * Steps of the auth flow. AuthingFragment dispatches on the ordinal, so the order is the order of
 * its cases.
 */
public enum AuthState {
    PREPARE,
    AUTH_ACTION,
    PREPARE_COMPLETE,
    CAMERA_START,
    AUTH_END,
    AUTH_FAILED,
    AUTH_ERROR_DIALOG,
    START_GET_LIVE_TYPE,
    AUTH_TIMEOUT,
    LONG_CHECK_TIMEOUT,
    ACTION_START,
    START_REFLECT,
    REFLECT_SUCCESS,
    FAR_NEAR_SCALE,
    FAR_NEAR_RESET,
    YOUTU_TIMEOUT,
    WS_END_LIVE,
    WAIT_RESULT,
    ON_LOCAL_RETRY
}
