/*
 * Stand-in for the logging framework's launch-scheme judge: whether this start came from an external
 * scheme that asks the web kernel to render in the main process. No such start is recorded here.
 */
package com.alipay.mobile.common.logging.util;

public class ExtSchemeJudge {
    private static final ExtSchemeJudge sInstance = new ExtSchemeJudge();

    public static ExtSchemeJudge getInstance() {
        return sInstance;
    }

    public boolean isUcMainRender() {
        return false;
    }
}
