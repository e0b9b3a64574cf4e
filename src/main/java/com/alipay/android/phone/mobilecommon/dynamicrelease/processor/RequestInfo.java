package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.mobile.common.transport.download.DownloadRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * One dynamic-release request: when and why it was made, who hears of it, and the downloads it
 * started (so they can be cancelled).
 */
public class RequestInfo {
    public int token;
    public int when;
    public String trigger;
    public IDynamicReleaseCallback callback;
    private final List<DownloadRequest> requests = new ArrayList<>();

    public synchronized void holdRequest(DownloadRequest request) {
        requests.add(request);
    }

    public synchronized void cancelRequest() {
        for (DownloadRequest request : requests) {
            request.cancel();
        }
        requests.clear();
    }
}
