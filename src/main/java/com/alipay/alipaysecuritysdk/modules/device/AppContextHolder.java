package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

/** What the security SDK was initialised with: context, app and user, and its providers. */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public volatile Context context;
    public volatile String appId;
    public volatile String userId;
    public volatile ColorInfoProvider colorInfoProvider = new DefaultColorInfoProvider();
    public volatile ColorLabelProvider colorLabelProvider = new DefaultColorLabelProvider();
    public volatile ColorLabelProvider colorProvider = colorLabelProvider;
    public volatile DeviceInfoProvider tokenProvider = new DefaultDeviceInfoProvider();
    public volatile DynamicCallback dynamicCallback;
    public volatile DeviceService deviceService;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public boolean hasContext() {
        return context != null;
    }
}
