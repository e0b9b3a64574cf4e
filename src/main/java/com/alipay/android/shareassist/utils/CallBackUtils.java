/*
 * Forwards share outcomes to whatever listener the framework's ShareService currently holds:
 * onException logs the channel and error code, then wraps the code in a ShareException; onSuccess
 * reports completion. Both methods look the service up again on each call and return without
 * effect when the service or its listener is absent.
 */
package com.alipay.android.shareassist.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;

import app.scanner.StringTable;

/**
 * 分享结果回调
 */
public class CallBackUtils {
    private static final String TAG = null;

    static {
        StringTable.a(CallBackUtils.class, 4136);
    }

    /**
     * The trace log is written once the service is found, even if no listener is registered. The
     * listener receives the error code wrapped in an exception object rather than the raw int.
     */
    public static void onException(int shareChannelType, int errType) {
        ShareService shareService = (ShareService) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().getExtServiceByInterface(ShareService.class.getName());
        if (shareService == null) {
            return;
        }
        TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        traceLogger.info(
            StringTable.b(117990),
            StringTable.b(117988) + shareChannelType + StringTable.b(117989)
                    + errType);
        ShareService.ShareActionListener listener = shareService.getShareActionListener();
        if (listener != null) {
            listener.onException(shareChannelType, new ShareException(errType));
        }
    }


    /**
     * Unlike onException, nothing is logged here; the channel type goes straight to the listener's
     * completion callback.
     */
    public static void onSuccess(int shareChannelType) {
        ShareService shareService = (ShareService) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().getExtServiceByInterface(ShareService.class.getName());
        if (shareService == null) {
            return;
        }

        ShareService.ShareActionListener listener = shareService.getShareActionListener();
        if (listener != null) {
            listener.onComplete(shareChannelType);
        }
    }
}
