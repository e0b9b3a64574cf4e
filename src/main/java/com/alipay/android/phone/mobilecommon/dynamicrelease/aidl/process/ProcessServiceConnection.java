package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process;

import android.content.Context;

/**
 * Connection to the process that applies dynamic releases. This app declares no such service, so
 * there is never one to connect to.
 */
public class ProcessServiceConnection {
    private final IDynamicReleaseProcessor processor;

    private ProcessServiceConnection(IDynamicReleaseProcessor processor) {
        this.processor = processor;
    }

    /** A connection to the processing side, or null when none can be had. */
    public static ProcessServiceConnection request(Context context) {
        return null;
    }

    public static void release(Context context, ProcessServiceConnection connection) {
    }

    public IDynamicReleaseProcessor getDynamicReleaseProcessor() {
        return processor;
    }
}
