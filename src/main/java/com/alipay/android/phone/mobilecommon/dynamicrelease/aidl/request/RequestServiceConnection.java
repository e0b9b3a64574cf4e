package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.content.Context;

/**
 * Connection back to the process that asked for a dynamic release. This app declares no requester
 * service, so there is never one to connect to.
 */
public class RequestServiceConnection {
    private final IDynamicReleaseRequester requester;

    private RequestServiceConnection(IDynamicReleaseRequester requester) {
        this.requester = requester;
    }

    /** A connection to the requester, or null when none can be had. */
    public static RequestServiceConnection require(Context context) {
        return null;
    }

    public IDynamicReleaseRequester getDynamicRequestProcessor() {
        return requester;
    }

    public void release() {
    }
}
