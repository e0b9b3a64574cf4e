/*
 * Connects a JS worker to the page's native bridge. handleMsgFromJs finds the target view from the
 * params, wraps the call in a BridgeContext, and posts it to that view's bridge on a handler
 * chosen by API name; the result reaches a JSCallListener. jsapiCall splits calls by apiPrefix.
 * With a prefix, handleSyncJsApi waits up to 2000 ms and puts the result in the response body.
 * Without one, forwardToServiceWorker returns a canned response at once and later pushes the
 * result through NXH5Service. postMessage relays a message to a view, workerjsLoad loads worker
 * scripts through the resource extension point, and release clears the shared engineProxy.
 */
package com.alipay.mobile.nebulax.engine.resource.worker;

import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5EventDispatchHandler;
import com.alipay.mobile.h5container.api.H5ServiceWorkerHook4Bridge;
import com.alipay.mobile.h5container.api.WorkerApiConfig;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.engine.api.proxy.NXH5Service;
import com.alipay.mobile.nebulax.engine.api.worker.JSCallListener;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProcessor;
import com.alipay.mobile.nebulax.engine.resource.JsApiResponse;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;

import app.scanner.StringTable;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class JsWorkerProcessor implements WorkerProcessor {
    /**
     * Set to null by release(); handleMsgFromJs, workerjsLoad and findView check for null before
     * using it.
     */
    private EngineProxy engineProxy;
    /**
     * Main-looper handler, created by selectHandler the first time it is needed and reused after
     * that.
     */
    private Handler handler;

    public JsWorkerProcessor(EngineProxy engineProxy) {
        this.engineProxy = engineProxy;
    }

    @Override
    public void handleMsgFromJs(final String apiName, final JSONObject params, final JSCallListener listener) {
        // A released processor drops the call without calling the listener, so a sync caller
        // waiting in handleSyncJsApi returns only after its timeout.
        if (engineProxy == null) {
            NXLogger.w(StringTable.lookup(129583), StringTable.lookup(129584));
            return;
        }

        //select handler for js worker
        Handler targetHandler = selectHandler(apiName);

        // The bridge call runs later on the handler's thread, so this method returns before the
        // API executes, and results arrive only through the listener.
        targetHandler.post(new Runnable(){
            @Override
            public void run(){
                final String TAG = StringTable.lookup(68265);
                try {
                    // Taken when the task starts on the handler thread, so the logged duration
                    // runs from dispatch to the result callback and leaves out queue wait.
                    final long callbackHandlerTime = SystemClock.elapsedRealtime();
                    NXLogger.d(TAG, StringTable.lookup(68266) + apiName);
                    // The same params object locates the view through its view id field and also
                    // supplies the nested call params and the callback id read below.
                    NXView nxView = findView(params);
                    // Without a view the call is dropped after a tech log that carries the API
                    // name, app id and raw params; the listener is never called.
                    if (nxView == null) {
                        NXLogger.w(TAG, StringTable.lookup(68267));
                        H5LogUtil.logNebulaTech(
                                H5LogData.seedId(StringTable.lookup(68268))
                                        .param2().add(apiName, null)
                                        .param3().add(engineProxy.getAppId(), null)
                                        .param4().add(String.valueOf(params) + StringTable.lookup(68269), null)
                        );
                        return;
                    }
                    JSONObject param = H5Utils.getJSONObject(params, StringTable.lookup(68270), null);
                    String id = H5Utils.getString(params, StringTable.lookup(68271), null);
                    // A missing or empty callback id is replaced with the current nanoTime, so
                    // every bridge context still carries an id.
                    if (TextUtils.isEmpty(id)) {
                        id = Long.toString(System.nanoTime());
                    }

                    // dispatcherOnWorkerThread records whether this task runs off the main thread,
                    // which depends on the handler that selectHandler picked.
                    BridgeContext bridgeContext = new BridgeContext.Builder().
                            name(apiName).
                            params(param).
                            node(nxView.getNode()).
                            id(id).
                            nebulaXView(nxView).
                            source(StringTable.lookup(68272)).
                            dispatcherOnWorkerThread(!H5Utils.isMain()).
                            build();
                    // JsApiResponse routes the bridge's result to this hook, which passes it to
                    // the caller's listener when one is given and logs the elapsed time.
                    JsApiResponse jsApiResponse = new JsApiResponse(nxView.getNode(), nxView.getNebulaXBridge(), bridgeContext, new H5ServiceWorkerHook4Bridge() {
                        @Override
                        public void onReceiveJsapiResult(JSONObject result) {
                            if (listener != null) {
                                listener.onReceiveJsapiResult(result);
                            }
                            String timeLog = StringTable.lookup(70919) + apiName + StringTable.lookup(70920) + (SystemClock.elapsedRealtime() - callbackHandlerTime);
                            NXLogger.d(StringTable.lookup(70921), timeLog);
                        }
                    });
                    BridgeResponseHelper bridgeResponseHelper = new BridgeResponseHelper(jsApiResponse);
                    nxView.getNebulaXBridge().sendToNative(bridgeContext, bridgeResponseHelper);
                } catch (Throwable e) {
                    // Any failure while building or sending the call is only logged, and the
                    // listener is not called in that case.
                    NXLogger.e(TAG, e);
                }
            } // end of run
        });
    }

    @Override
    public WebResourceResponse jsapiCall(String workerId, int callId, String apiName, String apiPrefix, JSONObject params) {
        // A non-empty apiPrefix marks a synchronous call, and the prefix also becomes the start of
        // the sync response body.
        boolean sync = !TextUtils.isEmpty(apiPrefix);
        NXLogger.d(StringTable.lookup(129588), StringTable.lookup(129585) + sync + StringTable.lookup(129586) + apiName + StringTable.lookup(129587) + params);
        //如果是同步调用，则同步执行并返回结果
        if(sync){
            return handleSyncJsApi(apiName, apiPrefix, params);
        }else{
            //异步调用，直接转发给ServiceWorker
            return forwardToServiceWorker(workerId, apiName, callId, params);
        }
    }

    @Override
    public void postMessage(JSONObject params) {
        // The nested message object is used to find the view by its view id and is then wrapped
        // again under the same key before it is sent to the view.
        JSONObject message = JSONUtils.getJSONObject(params, StringTable.lookup(129589), null);
        NXView nxView = findView(message);
        if (nxView != null && nxView.getNebulaXBridge() != null) {
            JSONObject msg = new JSONObject();
            msg.put(StringTable.lookup(129589), message);
            // No callback is passed, so the view's handling of the event sends nothing back here.
            nxView.getNebulaXBridge().sendToView(StringTable.lookup(129590), msg, null);
        } else {
            NXLogger.e(StringTable.lookup(129591), StringTable.lookup(129592));
        }
    }

    @Override
    public WebResourceResponse workerjsLoad(Uri uri) {
        if (engineProxy == null) {
            NXLogger.w(StringTable.lookup(129593), StringTable.lookup(129594));
            return null;
        }
        // uri must be non-null, because toString is called before any other check.
        String url = uri.toString();
        if (!TextUtils.isEmpty(url) && !url.startsWith(StringTable.lookup(129595))) {
            NXLogger.d(StringTable.lookup(129593), StringTable.lookup(129596) + url);
            ResourcesLoadContext.Builder resourcesLoadContext = ResourcesLoadContext.newBuilder().uri(uri)
                    .originUrl(url).canAsyncFallback(true)
                    .webType(ResourcesLoadContext.WEBTYPE_THIRD_PARTY)
                    .sourceNode(engineProxy.getNode());
            ResourcesLoadPoint resourcesRequestExtPoint = ExtensionPoint.as(ResourcesLoadPoint.class).
                    node(engineProxy.getNode()).
                    create();
            ResourcesLoadResponse resourcesLoadResponse = resourcesRequestExtPoint.load(resourcesLoadContext.build());
            if (resourcesLoadResponse != null && resourcesLoadResponse.webResourceResponse != null) {
                NXLogger.d(StringTable.lookup(129593), StringTable.lookup(129597) + uri);
            } else {
                NXLogger.d(StringTable.lookup(129593), StringTable.lookup(129598) + uri);
            }
            // As in the third-party loader, a response that holds no webResourceResponse still
            // comes back as null.
            if (resourcesLoadResponse != null) {
                return resourcesLoadResponse.webResourceResponse;
            }
        }
        return null;
    }

    /**
     * Resolves the view named by the message's view id, and uses the engine's top view when the id
     * is empty or missing.
     */
    private NXView findView(JSONObject message) {
        EngineProxy proxy = engineProxy;
        if (proxy == null) {
            return null;
        }
        String viewId = JSONUtils.getString(message, StringTable.lookup(129580));
        if (!TextUtils.isEmpty(viewId)) {
            return proxy.getByViewId(viewId);
        } else {
            return proxy.getTopView();
        }
    }

    /**
     * Starts the API call asynchronously and returns a canned response right away. The real result
     * is pushed later to the service worker named by wpId, together with the call id.
     */
    private WebResourceResponse forwardToServiceWorker(final String wpId, String apiName, final int idStr, final JSONObject params){
        try {
            this.handleMsgFromJs(apiName, params, new JSCallListener(){
                int callId;
                String encodedApiName;
                String encodedWpId;
                {
                    this.callId = idStr;
                    this.encodedApiName = new String(apiName.getBytes(StringTable.lookup(67920)));
                    this.encodedWpId = new String(wpId.getBytes(StringTable.lookup(67920)));
                }
                @Override
                public void onReceiveJsapiResult(JSONObject result) {
                    String TAG = StringTable.lookup(67921);
                    try {
                        NXH5Service engineProxyH5Service = NXProxy.get(NXH5Service.class);
                        if (engineProxyH5Service != null) {
                            // The push payload is a string map that holds the worker id, the JSON
                            // message with the result and call id, and a timestamp string.
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put(StringTable.lookup(67922), encodedWpId);

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(StringTable.lookup(67923), result);
                            jsonObject.put(StringTable.lookup(67924), this.callId);
                            String message = jsonObject.toJSONString();
                            hashMap.put(StringTable.lookup(67925), message);
                            hashMap.put(StringTable.lookup(67926), System.currentTimeMillis() + StringTable.lookup(67927));
                            NXLogger.d(TAG, StringTable.lookup(67928) + encodedApiName + StringTable.lookup(67929) + message);
                            engineProxyH5Service.sendServiceWorkerPushMessage(hashMap);
                        } else {
                            H5Log.d(TAG, StringTable.lookup(67930));
                        }
                        // For one looked-up API name a key event is also reported, built from a
                        // field inside the nested params; if that field is missing, the exception
                        // is caught and logged below.
                        if (StringTable.lookup(67931).equalsIgnoreCase(apiName)){
                            H5Utils.handleTinyAppKeyEvent(
                                    StringTable.lookup(67932),
                                    params.getJSONObject(StringTable.lookup(67933)).getString(StringTable.lookup(67934)) + StringTable.lookup(67935)
                            );
                        }
                    } catch (Exception e) {
                        NXLogger.e(TAG, StringTable.lookup(67936), e);
                    }
                }
            });
            return new WebResourceResponse(StringTable.lookup(129560), StringTable.lookup(129561), new ByteArrayInputStream(StringTable.lookup(129562).getBytes(StringTable.lookup(129563))));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Answers a call synchronously only when the API name is in the sync set. That set starts as
     * the default set, gains the entries of the config's add list, and then loses the entries of
     * its remove list. For a supported name the body is apiPrefix, a looked-up separator, the
     * result JSON if it arrived, and a looked-up suffix. An unsupported name gets apiPrefix plus a
     * different looked-up suffix.
     */
    private WebResourceResponse handleSyncJsApi(String apiName, String apiPrefix, JSONObject params){
        final WebResourceResponse response;
        String encoding = StringTable.lookup(129568);
        Set<String> syncSet = WorkerApiConfig.getDefaultSyncJsApiSet();
        NXConfigService nxConfigService = NXProxy.get(NXConfigService.class);
        // The config value is parsed as JSON, and when it holds neither list the default set is
        // used unchanged.
        String string = nxConfigService.getConfig(StringTable.lookup(129564), StringTable.lookup(129565));
        JSONObject jsonObject = H5Utils.parseObject(string);
        JSONArray addList = H5Utils.getJSONArray(jsonObject, StringTable.lookup(129566), null);
        if (addList != null) {
            for (int i = 0; i < addList.size(); i++) {
                syncSet.add(addList.getString(i));
            }
        }
        JSONArray removeList = H5Utils.getJSONArray(jsonObject, StringTable.lookup(129567), null);
        // Removals run after additions, so a name that appears in both lists ends up excluded.
        if (removeList != null) {
            for (int i = 0; i < removeList.size(); i++) {
                syncSet.remove(removeList.getString(i));
            }
        }
        //如果是Native同步支持的接口，则直接同步执行并取结果
        boolean contains = false;
        // A null or empty set means no API is treated as synchronous, and the call falls to the
        // unsupported branch.
        if(syncSet != null && !syncSet.isEmpty()){
            contains = syncSet.contains(apiName);
        }
        if(contains){
            // Completion is signalled twice: the latch count lets the caller skip waiting if the
            // result is already in, and the condition variable is what the caller blocks on.
            final ConditionVariable conditionVariable = new ConditionVariable();
            final CountDownLatch latch = new CountDownLatch(1);
            // The body buffer is shared between the handler thread that appends the result and
            // this thread that finishes it, so both sides lock on it.
            final StringBuilder sb = new StringBuilder();
            sb.append(apiPrefix);
            sb.append(StringTable.lookup(129572));
            try {
                this.handleMsgFromJs(apiName, params, new JSCallListener(){
                    long encodedSystemTime;
                    String encodedApiName;
                    {
                        this.encodedApiName = new String(apiName.getBytes(StringTable.lookup(68255)));
                        this.encodedSystemTime = System.currentTimeMillis();
                    }
                    @Override
                    public void onReceiveJsapiResult(JSONObject result) {
                        String TAG = StringTable.lookup(68256);
                        try {
                            long timestamp = System.currentTimeMillis();
                            // A result that takes more than 2000 ms, the same as the caller's
                            // wait, is logged as slow, and by then the caller may already have
                            // returned without it.
                            if ((timestamp - encodedSystemTime) > 2000) {
                                H5LogUtil.logNebulaTech(H5LogData.seedId(StringTable.lookup(68257)).param1().add(apiName, null));
                            }
                            if (result != null) {
                                String message = result.toJSONString();
                                NXLogger.d(TAG, StringTable.lookup(68258) + encodedApiName + StringTable.lookup(68259) + message);
                                synchronized (sb) {
                                    sb.append(message);
                                }
                            }
                        } catch(Exception e){
                            NXLogger.e(TAG, StringTable.lookup(68260), e);
                        } finally {
                            // Signalled in finally, so the waiting caller is released even when
                            // the result is null or building the message fails.
                            conditionVariable.open();
                            latch.countDown();
                        }
                    }
                });
            }catch (Exception e){
                NXLogger.e(StringTable.lookup(129573), e);
            }
            // wait up to 2s for the result if it has not arrived yet
            if(latch.getCount() > 0){
                // block returns as soon as open() is called, or after 2000 ms at the latest; on
                // timeout the body holds only the prefix, separator and suffix.
                conditionVariable.block(2000);
            }
            String body;
            // The suffix is appended under the lock before the string is taken, so a result that
            // arrives after this point is not included.
            synchronized (sb) {
                sb.append(StringTable.lookup(129574));
                body = sb.toString();
            }
            NXLogger.d(StringTable.lookup(129571), StringTable.lookup(129575) + apiName);
            try {
                response = new WebResourceResponse(StringTable.lookup(129570), StringTable.lookup(129569), new ByteArrayInputStream(body.getBytes(encoding)));
                return response;
            } catch (UnsupportedEncodingException e) {
                NXLogger.e(StringTable.lookup(129576), e);
            }
            return null;
        }else{
            NXLogger.e(StringTable.lookup(129571), StringTable.lookup(129577));
            try {
                // For an unsupported API the response still succeeds, with apiPrefix followed by a
                // looked-up suffix in place of a result.
                response = new WebResourceResponse(StringTable.lookup(129570), StringTable.lookup(129569), new ByteArrayInputStream((apiPrefix + StringTable.lookup(129578)).getBytes(encoding)));
                return response;
            } catch (UnsupportedEncodingException e) {
                NXLogger.e(StringTable.lookup(129579), e);
            }
        }
        return null;
    }

    /**
     * APIs in the default async list go to the shared async dispatch handler, but only while the
     * JS worker switch is on; all others run on the main looper.
     */
    private Handler selectHandler(String apiName) {
        if (WorkerApiConfig.getDefaultAsyncJsApiList().contains(apiName) && isJsWorkerEnabled()) {
            return H5EventDispatchHandler.getAsyncHandler();
        }
        //main thread handler
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private static boolean isJsWorkerEnabled() {
        // Enabled unless the looked-up config key equals a looked-up off value, ignoring case;
        // with no config provider the switch counts as on.
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider != null) {
            String enable = configProvider.getConfigWithProcessCache(StringTable.lookup(129581));
            return !StringTable.lookup(129582).equalsIgnoreCase(enable);
        }
        return true;
    }

    @Override
    public void release() {
        // Only the engine reference is dropped; tasks already posted still run, and later calls
        // stop at the null checks.
        engineProxy = null;
    }
}
