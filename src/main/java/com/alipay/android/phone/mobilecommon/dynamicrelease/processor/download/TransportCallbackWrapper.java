/*
 * Turns transport-layer download callbacks into calls on a dynamic-release callback, tagging each
 * call with the resource id and diff flag given at construction. Each lifecycle event logs the
 * request and then forwards to the callback if one was supplied. Anything the callback throws is
 * caught and logged, so it never reaches the transport caller. Progress is throttled against the
 * last forwarded percent, which is kept per instance.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.quinox.utils.TraceLogger;

import app.scanner.M;

public class TransportCallbackWrapper implements TransportCallback {
    private final String mResId;
    private final boolean mIsDiff;
    private final IDynamicReleaseCallback mIDynamicReleaseCallback;
    /**
     * Starts at zero, so the first progress value above 0.01 is the first one forwarded.
     */
    private double lastNotifyPercent = 0.00D;
    
    public TransportCallbackWrapper(String resourceId, boolean isDiff, IDynamicReleaseCallback iDynamicReleaseCallback){
        mIDynamicReleaseCallback = iDynamicReleaseCallback;
        mResId = resourceId;
        mIsDiff = isDiff;
    }

    @Override
    public void onCancelled(Request request) {
        String message = M.b(61951) + request + M.b(61952);
        String tag = M.b(61953);
        TraceLogger.i(tag, message);
        // With no callback supplied, the event is only logged.
        if(mIDynamicReleaseCallback != null){
            // Throwable is caught rather than a narrower type, so any failure inside the callback
            // ends here.
            try {
                mIDynamicReleaseCallback.onDownloadCancelled(mResId, mIsDiff);
            } catch (Throwable throwable) {
                TraceLogger.w(tag,throwable);
            }
        }
    }

    @Override
    public void onFailed(Request request, int errorCode, String errorMsg) {
        String message = M.b(61954) + request + M.b(61955) + errorCode + M.b(61956) + errorMsg + M.b(61957);
        String tag = M.b(61958);
        TraceLogger.w(tag, message);
        if(mIDynamicReleaseCallback != null){
            try {
                mIDynamicReleaseCallback.onDownloadFailed(mResId, errorCode, errorMsg, mIsDiff);
            } catch (Throwable throwable) {
                TraceLogger.w(tag,throwable);
            }
        }
    }

    @Override
    public void onPostExecute(Request request, Response response) {
        String message = M.b(61959) + request + M.b(61960) + response + M.b(61961);
        String tag = M.b(61962);
        TraceLogger.d(tag, message);
        if(mIDynamicReleaseCallback != null){
            try {
                mIDynamicReleaseCallback.onPostDownload(mResId, mIsDiff);
            } catch (Throwable throwable) {
                TraceLogger.w(tag,throwable);
            }
        }
    }

    @Override
    public void onPreExecute(Request request) {
        String message = M.b(61963) + request + M.b(61964);
        String tag = M.b(61965);
        TraceLogger.d(tag, message);
        if(mIDynamicReleaseCallback != null){
            try {
                mIDynamicReleaseCallback.onPreDownload(mResId, mIsDiff);
            } catch (Throwable throwable) {
                TraceLogger.w(tag,throwable);
            }
        }
    }

    @Override
    public void onProgressUpdate(Request request, double percent) {
        //only notify when the change is bigger than 0.01 or the download is nearly complete
        if((percent - lastNotifyPercent > 0.01f) || (percent >= 0.9999f)){
            // The threshold is advanced even when no callback exists, so throttling does not
            // depend on the callback.
            lastNotifyPercent = percent;
            if(mIDynamicReleaseCallback != null){
                try {
                    mIDynamicReleaseCallback.onDownloadProgressUpdate(mResId, percent, mIsDiff);
                } catch (Throwable throwable) {
                    TraceLogger.w(M.b(61966),throwable);
                }
            }
        }
    }
}
