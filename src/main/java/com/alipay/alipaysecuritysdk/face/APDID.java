package com.alipay.alipaysecuritysdk.face;

import com.alipay.alipaysecuritysdk.modules.device.AppContextHolder;

/** The device token (APDID token) an app holds. */
public class APDID {
    public static String getApdidToken(String appName) {
        return AppContextHolder.getInstance().tokenProvider.getLocalToken(appName);
    }
}
