package com.alipay.mobile.rome.syncservice.sync.background.handler;

/**
 * Told when the user leaves the app (LongLinkControlCenter2.doUserLeaveHint).
 */
public class AppLeaveHandler {
    private static final AppLeaveHandler INSTANCE = new AppLeaveHandler();

    public static AppLeaveHandler getInstance() {
        return INSTANCE;
    }

    public void onAppLeave() {
    }
}
