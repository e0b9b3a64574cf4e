/*
 * Runnable that picks a host and builds the request parameters and headers from body through
 * OcrHelper. It sends them as a POST through TXCHttp. The reply reaches callback through
 * LoggingJsonDataListener, which logs failures before forwarding them.
 */
package com.tencent.ocr.sdk.net;

import android.text.TextUtils;

import com.tencent.could.component.common.ai.eventreport.entry.NetWorkParam;
import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.could.component.common.ai.net.HttpMethod;
import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.could.component.common.ai.net.TXCHttp;
import com.tencent.ocr.sdk.clip.OcrHelper;
import com.tencent.ocr.sdk.utils.DebugConfig;

import app.scanner.StringTable;

import java.util.HashMap;

public final class JsonPostTask implements Runnable {
    public final String body;
    public final IJsonDataListener callback;

    @Override
    public void run() {
        // Hosts are tried in order: the first table host if reachable, else the second if
        // reachable, else the third, which is used without a check.
        String host = StringTable.get(20562);
        if (!OcrHelper.isHostReachable(host)) {
            host = StringTable.get(20563);
            if (!OcrHelper.isHostReachable(host)) {
                host = StringTable.get(20564);
            }
        }
        String tag = StringTable.get(20565);
        String hostName;
        // An empty pick falls back to another table string, so the URL below still gets a host
        // part after the table prefix.
        if (TextUtils.isEmpty(host)) {
            if (DebugConfig.LogSwitchHolder.instance.enabled) {
                AiLog.error(tag, StringTable.get(20566));
            }
            hostName = StringTable.get(20567);
        } else {
            hostName = host;
        }
        String finalHost = StringTable.get(20568) + hostName;
        DebugConfig debugConfig = DebugConfig.LogSwitchHolder.instance;
        String message = StringTable.get(20569) + finalHost;
        if (debugConfig.enabled) {
            AiLog.error(tag, message);
        }
        // If building the parameters or headers throws OcrNetException, the error is logged and
        // its message goes to callback as a failure.
        try {
            String requestData = OcrHelper.buildRequestParams(body);
            HashMap<String, String> headers = OcrHelper.buildApiHeaders(requestData);
            // The request allows up to two retries and no gzip. The HTTPS verify host is always
            // the first table host, whichever host was picked, and TXCHttp also gets a backup IP
            // URL.
            TXCHttp.sendRequest(NetWorkParam.NetWorkParamBuilder.newBuilder().setUrl(finalHost)
                    .setHttpMethod(HttpMethod.POST).setRequestData(requestData).setGzip(false)
                    .setRequestHeaders(headers).setRetryTimes(2).setHttpsVerifyHost(StringTable.get(20562))
                    .setBackUpIpStringUrl(StringTable.get(20570)).createNetWorkParam(),
                    new LoggingJsonDataListener(callback));
        } catch (OcrNetException e) {
            DebugConfig.LogSwitchHolder.instance.log(e.getMessage());
            callback.onFailed(e.getMessage());
        }
    }

    public JsonPostTask(String body, IJsonDataListener callback) {
        this.body = body;
        this.callback = callback;
    }
}
