package com.tencent.could.huiyansdk.enums;

/**
 * Tips shown to the user during the check, as reported to the host app.
 */
public enum HuiYanAuthTipsEvent {
    NONE,
    ACT_BLINK,
    ACT_OPEN_MOUTH,
    ACT_SHAKE_HEAD,
    ACT_NOD_HEAD,
    ACT_SCREEN_SHAKING,
    NO_FACE,
    NO_LEFT_FACE,
    NO_RIGHT_FACE,
    NO_CHIN,
    NO_MOUTH,
    NO_NOSE,
    NO_LEFT_EYE,
    NO_RIGHT_EYE,
    POSE_KEEP,
    INCOMPLETE_FACE,
    POSE_CLOSER,
    POSE_FARTHER,
    POSE_INCORRECT,
    TOO_MANY_FACE,
    POSE_OPEN_EYE,
    YJ_POSE_TOO_FAR,
    YJ_POSE_TOO_CLOSE,
    YJ_POSE_NEED_FAR_ADJUST,
    YJ_POSE_NEED_CLOSE_ADJUST,
    TJ_POSE_NEED_ADJUST,
    TJ_POSE_STABLE,
    LIGHT_TOO_LOW,
    LIGHT_TOO_STRONG
}
