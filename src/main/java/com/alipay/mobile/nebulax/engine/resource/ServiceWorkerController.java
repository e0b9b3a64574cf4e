/*
 * Intercepts resource requests issued from a service worker container and routes them. Requests
 * whose header carries a particular value are answered here, and all others are returned to the
 * caller marked unprocessed. For handled requests, a URL whose scheme and host match a fixed value
 * is treated as a JSAPI call: its JSON is read from a query parameter and sent to the WorkerProxy
 * of the matching engine. Any other URL is loaded through ThirdPartyResourceLoader using the top
 * engine. One lazily created instance holds a flag that stamps the time of the first JSAPI call.
 */
package com.alipay.mobile.nebulax.engine.resource;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.NXServiceWorkerControllerProvider;
import com.alipay.mobile.nebula.provider.NXWebResourceResponse;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.engine.common.registry.ProxyRegistry;
import com.alipay.mobile.nebulax.engine.impl.NebulaEngineImpl;

import app.scanner.StringTable;

/**
 * Service worker container加载资源的拦截器
 *
 */
public class ServiceWorkerController implements NXServiceWorkerControllerProvider {
    public static String logTag;
    private static ServiceWorkerController instance;

    static {
        StringTable.load(ServiceWorkerController.class, 2100);
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards, so
     * firstRequest is tracked only once for the class.
     */
    public static ServiceWorkerController getInstance() {
        if (instance == null) {
            instance = new ServiceWorkerController();
        }
        return instance;
    }

    /**
     * Returns the topmost registered NebulaEngineImpl proxy. This engine serves non-JSAPI loads,
     * and also JSAPI calls made without an appId or inside the tiny-app process.
     */
    public EngineProxy getEngineProxy() {
        return ProxyRegistry.getInstance().findTop(NebulaEngineImpl.class);
    }

    private ServiceWorkerController() {

    }

    // 是否第一次jsapi调用
    private boolean firstRequest = true;

    /**
     * The response starts with processed = true, so every path except the missing-header branch
     * reports the request as handled, even when the URI is null and no response body is set.
     */
    @Override
    public NXWebResourceResponse shouldInterceptRequest4ServiceWorker(APWebResourceRequest request) {
        NXWebResourceResponse response = new NXWebResourceResponse();
        //默认认为已经被跟进处理
        response.processed = true;
        String workerContainer = request.getRequestHeaders().get(StringTable.get(69794));

        // Both the header lookup and the substring test must succeed; a request without that
        // header, or with another value, falls to the else branch and is marked unprocessed.
        if (workerContainer != null && workerContainer.contains(StringTable.get(69795))) {
            Uri uri = request.getUrl();
            if (uri == null) {
                return response;
            }
            // Only scheme and host are compared, case-insensitively, so any path or query under
            // that origin is handled as a JSAPI call.
            String prefix = ThirdPartyResourceLoader.getSchemeAndHost(uri);
            if (StringTable.get(69796).equalsIgnoreCase(prefix)) {
                WebResourceResponse webResourceResponse = handleJsApiRequest(uri);
                response.webResourceResponse = webResourceResponse;
            } else {
                // Non-JSAPI resources are loaded through the top engine, not through an engine
                // chosen by appId.
                WebResourceResponse res = ThirdPartyResourceLoader.loadResource(getEngineProxy(), uri.toString());
                response.webResourceResponse = res;
            }
        } else {
            // 不处理
            NXLogger.d(logTag, StringTable.get(69797));
            response.processed = false;
        }

        return response;
    }

    /**
     * 根据appId 获取对应的engine
     */
    private EngineProxy getEngineProxyByAppId(String appId) {
        // Looks up the engine whose instance id equals appId; returns null when no such engine is
        // registered.
        return ProxyRegistry.getInstance().findByInstanceId(NebulaEngineImpl.class, appId);
    }

    /**
     * Returns null for a missing or empty payload, an error response when no worker is found or
     * for postMessage, and otherwise whatever the worker processor's jsapiCall produces.
     */
    private WebResourceResponse handleJsApiRequest(Uri reqUri) {
        // The first-call time is written once; the flag lives on the shared instance, so later
        // calls skip this block.
        if (firstRequest) {
            firstRequest = false;
            H5PageData.swFirstJsApiCallTime = System.currentTimeMillis();
        }
        // the same key names the query parameter and the nested object read below
        String queryKey = StringTable.get(69773);
        String jsonStr = reqUri.getQueryParameter(queryKey);

        // 转化为标准协议的招待格式。
        JSONObject jsonObject = H5Utils.parseObject(jsonStr);
        // A missing query parameter gives a null string, which is handled like invalid JSON here
        // and yields a null response.
        if (jsonObject == null || jsonObject.isEmpty()) {
            NXLogger.w(logTag, StringTable.get(69791) + jsonStr);
            return null;
        }

        String callType = H5Utils.getString(jsonObject, StringTable.get(69774));
        // A call counts as silent only when the call type and a second field both equal fixed
        // values; silent calls skip the debug log of the full payload.
        boolean silentCall = StringTable.get(69775).equals(callType)
                && StringTable.get(69777).equals(H5Utils.getString(jsonObject, StringTable.get(69776)));
        if (!silentCall) {
            NXLogger.d(logTag, StringTable.get(69778) + jsonStr);
        }

        String appId = H5Utils.getString(jsonObject, StringTable.get(69779));
        String name = H5Utils.getString(jsonObject, StringTable.get(69780));
        // callId is read as an int while params stays a string, and the whole jsonObject is passed
        // along beside them.
        int callId = H5Utils.getInt(jsonObject, StringTable.get(69781));

        String params = H5Utils.getString(jsonObject, StringTable.get(69782));

        // For one specific API name, a value from the nested object under the same query key is
        // reported as a key event; a missing nested object produces the text null instead of an
        // exception.
        if(StringTable.get(69783).equalsIgnoreCase(name)){
            JSONObject eventObject = jsonObject.getJSONObject(queryKey);
            String eventValue = eventObject == null ? null : eventObject.getString(StringTable.get(69784));
            String msg = eventValue+StringTable.get(69785);
            H5Utils.handleTinyAppKeyEvent(StringTable.get(69786), msg);
        }
        WorkerProxy workerProxy = getWorkerProxy(appId);
        if (workerProxy == null) {
            // illegal
            NXLogger.w(logTag, StringTable.get(69787));
            // The failure log records name, appId and the payload before an error response is
            // returned to the worker.
            H5LogUtil.logNebulaTech(H5LogData.seedId(StringTable.get(69788))
                    .param2().add(name, null).param3().add(appId, null)
                    .param4().add(jsonObject + StringTable.get(69789), null));
            return ThirdPartyResourceLoader.createErrorResponse();
        }
        // postMessage is forwarded to the worker processor instead of being run as a JSAPI call,
        // and the request is then answered with the same error response used when no worker is
        // found.
        if (TextUtils.equals(name, StringTable.get(69790))) {
            // postMessage API
            workerProxy.getWorkerProcessor().postMessage(jsonObject);
            return ThirdPartyResourceLoader.createErrorResponse();
        }
        return workerProxy.getWorkerProcessor().jsapiCall(appId, callId, name, params, jsonObject);
    }

    /**
     * Chooses the engine by context: inside the tiny-app process, or when appId is empty, the top
     * engine is used; otherwise the engine registered under appId is used. Returns null when that
     * engine is absent, and the worker proxy may still be null if the engine has none.
     */
    WorkerProxy getWorkerProxy(String appId) {
        //tiny app without passing appid
        WorkerProxy workerProxy = null;
        if (H5Utils.isInTinyProcess() || TextUtils.isEmpty(appId)) {
            EngineProxy engineProxy = getEngineProxy();
            if (engineProxy == null) {
                NXLogger.d(logTag, StringTable.get(69793));
                return null;
            } else {
                workerProxy = engineProxy.getWorkerProxy();
            }
        } else {
            EngineProxy engineProxy = getEngineProxyByAppId(appId);
            if (engineProxy == null) {
                NXLogger.d(logTag, StringTable.get(69792) + appId);
                return null;
            } else {
                workerProxy = engineProxy.getWorkerProxy();
            }
        }
        return workerProxy;
    }

}
