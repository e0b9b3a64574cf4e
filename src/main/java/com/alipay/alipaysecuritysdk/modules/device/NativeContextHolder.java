package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

/** The context the trusted terminal's native side was set up with. */
public class NativeContextHolder {
    private static final NativeContextHolder INSTANCE = new NativeContextHolder();

    public volatile Context context;

    public static NativeContextHolder getInstance() {
        return INSTANCE;
    }
}
