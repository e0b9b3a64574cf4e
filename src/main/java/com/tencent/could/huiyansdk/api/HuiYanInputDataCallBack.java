package com.tencent.could.huiyansdk.api;

import android.graphics.drawable.AnimationDrawable;

/**
 * What the host hands the check page: the current token and the animation shown while the result
 * is awaited.
 */
public interface HuiYanInputDataCallBack {
    String getCurrentToken();

    AnimationDrawable getWaitingAnimation();
}
