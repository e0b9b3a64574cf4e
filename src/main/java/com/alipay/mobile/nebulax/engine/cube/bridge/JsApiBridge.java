/*
 * Routes JsApi calls from the Cube platform into the NebulaX bridge, either at engine level for an
 * appId or inside one view of that engine. invokeSync first checks the method name against a regex
 * allowlist. That list comes from configuration, or from a built-in list when configuration gives
 * nothing. It then sends the call and blocks the calling thread for at most 2000 ms until the
 * response callback stores a result. callAsync does no allowlist check and passes the reply to a
 * JsApiResponse, which forwards it to the platform callback. Engines are found through
 * ProxyRegistry under CubeEngine.
 */
package com.alipay.mobile.nebulax.engine.cube.bridge;

import android.os.ConditionVariable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.EngineBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InnerBridgeResponse;
import com.alipay.mobile.nebulax.engine.common.registry.ProxyRegistry;
import com.alipay.mobile.nebulax.engine.common.util.RegexCache;
import com.alipay.mobile.nebulax.engine.cube.CubeEngine;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

import app.scanner.StringTable;

import java.util.concurrent.CountDownLatch;

/**
 * 负责JsApi的具体实现逻辑<br/>
 *
 */
public class JsApiBridge {
    /**
     * Single shared instance, created on the first getInstance call and returned by every later
     * call.
     */
    private static JsApiBridge instance;
    /**
     * Built once by getDefaultWhitelist and reused by each later allowlist check where the
     * configured list is missing or empty.
     */
    private JSONArray defaultWhitelist;

    public static JsApiBridge getInstance() {
        if (instance == null) {
            instance = new JsApiBridge();
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private JsApiBridge() {}

    /**
     * 同层同步调用
     * @param appId appId。
     * @param aliveViewId 执行调用的 view ID，为空时在引擎层调用。
     * @param context 调用JsApi的上下文对象。
     * @return 返回JsApi调用结果。
     */
    public JSONObject invokeSync(final String appId, final String aliveViewId, ICKJsApiHandler.JsApiContext context) {
        String TAG = StringTable.get(46115);

        // A missing context or an empty method name returns null before any lookup or allowlist
        // check, so null here means nothing was sent.
        if (context == null || TextUtils.isEmpty(context.getJsMethodName())) {
            final String msg = StringTable.get(46119);
            NXLogger.d(TAG, msg);
            return null;
        }

        String traceMsg = StringTable.get(46116)
                + context.getJsMethodName() + StringTable.get(46117) + context.getJsParams();
        NXLogger.d(TAG, traceMsg);

        //方法是否允许同步同层通信
        boolean allowSync = isMethodAllowed(context.getJsMethodName());
        NXLogger.d(TAG, StringTable.get(46118) + allowSync);
		// A refused method gets the platform's FORBIDDEN_ERROR response instead of null, so
		// callers can tell a rejected call from a failed lookup or a timeout.
		if (!allowSync) {
			return BridgeResponse.FORBIDDEN_ERROR.get();
		}

        // A null or empty view ID sends the call through the engine's own bridge. Any other value
        // targets that view, and the call returns null if the view is not found.
        if (TextUtils.isEmpty(aliveViewId)) {
            return invokeSyncOnEngine(appId, context);
        } else {
            return invokeSyncInView(appId, aliveViewId, context);
        }
    }

    /**
     * 异步调用
     * @param appId appId
     * @param aliveViewId 执行调用的 view ID，为空时在引擎层调用
     * @param context jsapi调用参数
     */
    public void callAsync(final String appId, final String aliveViewId, ICKJsApiHandler.JsApiContext context) {
        String TAG = StringTable.get(46109);

        // Same guard as invokeSync, but there is no allowlist check on this path, so any method
        // name is sent on.
        if(context == null || TextUtils.isEmpty(context.getJsMethodName())) {
            final String msg = StringTable.get(46114);
            NXLogger.d(TAG, msg);
            return;
        }

        BridgeContext.Builder build = new BridgeContext.Builder();
        // The platform's callback ID becomes the bridge context ID, which ties the later reply to
        // this call.
        final String callbackId = context.getCallbackId();

        // Engine path: it needs both the engine proxy and its bridge. If either is missing, the
        // call is dropped with only a log line and the platform callback is never invoked.
        if (TextUtils.isEmpty(aliveViewId)) {
            EngineProxy engineProxy = getEngineProxy(appId);
            if (engineProxy == null) {
                NXLogger.d(TAG, StringTable.get(46110) + appId);
                return;
            }
            EngineBridge engineBridge = engineProxy.getEngineBridge();
            if (engineBridge == null) {
                NXLogger.d(TAG, StringTable.get(46111) + appId);
                return;
            }

            build.name(context.getJsMethodName()).params(context.getJsParams())
                    .node(engineProxy.getNode())
                    .id(callbackId);
            // The reply comes later through JsApiResponse, which chooses between the one-shot and
            // the keep-alive platform callback.
            engineBridge.sendToNative(build.build(), new BridgeResponseHelper(
                    new JsApiResponse(context.getJsMethodName(), appId, aliveViewId, context.getJsApiCallback())));
        } else {
            // View path: the context also carries the view and its node, so the call is handled by
            // that view's own bridge.
            NXView nxView = getView(appId, aliveViewId);
            if (nxView == null) {
                NXLogger.d(TAG, StringTable.get(46112) + appId + StringTable.get(46113) + aliveViewId);
                return;
            }

            build.name(context.getJsMethodName()).params(context.getJsParams())
                    .nebulaXView(nxView).node(nxView.getNode())
                    .id(callbackId);

            nxView.getNebulaXBridge().sendToNative(build.build(), new BridgeResponseHelper(
                    new JsApiResponse(context.getJsMethodName(), appId, aliveViewId, context.getJsApiCallback())));
        }
    }

    /**
     * Fills the fallback allowlist with thirteen regex patterns from the string table on first
     * use. Later calls return the same array instance.
     */
    private JSONArray getDefaultWhitelist() {
        if (defaultWhitelist == null) {
            defaultWhitelist = new JSONArray();
            defaultWhitelist.add(StringTable.get(46093));
            defaultWhitelist.add(StringTable.get(46094));
            defaultWhitelist.add(StringTable.get(46095));
            defaultWhitelist.add(StringTable.get(46096));
            defaultWhitelist.add(StringTable.get(46097));
            defaultWhitelist.add(StringTable.get(46098));
            defaultWhitelist.add(StringTable.get(46099));
            defaultWhitelist.add(StringTable.get(46100));
            defaultWhitelist.add(StringTable.get(46101));
            defaultWhitelist.add(StringTable.get(46102));
            defaultWhitelist.add(StringTable.get(46103));
            defaultWhitelist.add(StringTable.get(46104));
            defaultWhitelist.add(StringTable.get(46105));
        }
        return defaultWhitelist;
    }

    /**
     * 同步jsAPI调用在非同层，即appId引擎层来实现<br/>
     * @param appId 引擎实例对应的appId
     */
    private JSONObject invokeSyncOnEngine(String appId, ICKJsApiHandler.JsApiContext context) {
        String TAG = StringTable.get(46082);

        // A missing engine or bridge returns null, which the caller cannot tell apart from a call
        // that timed out.
        EngineProxy engineProxy = getEngineProxy(appId);
        if (engineProxy == null) {
            NXLogger.d(TAG, StringTable.get(46083) + appId);
            return null;
        }

        EngineBridge engineBridge = engineProxy.getEngineBridge();
        if (engineBridge == null) {
            NXLogger.d(TAG, StringTable.get(46084) + appId);
            return null;
        }

        BridgeContext.Builder build = new BridgeContext.Builder();
        final String callbackId = context.getCallbackId();
        build.name(context.getJsMethodName()).params(context.getJsParams())
                .node(engineProxy.getNode())
                .id(callbackId);
        BridgeContext bc = build.build();

        // Two signals are used. The latch shows whether the reply has already arrived, and the
        // condition lets this thread wait for it.
        final ConditionVariable condition = new ConditionVariable();
        final CountDownLatch latch = new CountDownLatch(1);
        final JSONObject[] result = {null};
        condition.close();
        engineBridge.sendToNative(bc, new BridgeResponseHelper(new InnerBridgeResponse() {
            @Override
            public boolean sendBack(final JSONObject jsonObject, boolean handle) {
                try {
                    // Written into a one-element array because the anonymous callback can only
                    // reach a final local through its contents.
                    result[0] = jsonObject;
                } catch (Exception e) {
                    NXLogger.e(StringTable.get(63615), StringTable.get(63616), e);
                } finally {
                    // Both signals are released in finally, so the waiting thread wakes even if
                    // storing the result throws.
                    latch.countDown();
                    condition.open();
                }
                return true;
            }
        }));

        // If sendBack already ran inside sendToNative, the count is zero and the wait is skipped.
        // Otherwise the thread blocks for at most 2000 ms, and a reply that comes later leaves
        // result[0] as null.
        if (latch.getCount() > 0) {
            condition.block(2000);
        }
        String traceMsg = StringTable.get(46085) + context.getJsMethodName() + StringTable.get(46086) + appId
                + StringTable.get(46087) + result[0] + StringTable.get(46088);
        NXLogger.d(TAG, traceMsg);
        return result[0];
    }

    /**
     * Finds the CubeEngine proxy registered under appId as its instance ID. The result is null
     * when none is registered.
     */
    private EngineProxy getEngineProxy(String appId) {
        EngineProxy engineProxy = ProxyRegistry.getInstance().findByInstanceId(CubeEngine.class, appId);
        if (engineProxy == null) {
            return null;
        }
        return engineProxy;
    }

    /**
     * jsapi是否允许同步同层调用<br/>
     * 先读取配置中的名单，为空时使用默认名单。<br/>
     * @param methodName 调用的方法名
     * @return 方法名是否允许同步同层
     */
    private boolean isMethodAllowed(String methodName) {

        // Reads the allowlist as a JSON array from the config service. If the value is missing,
        // cannot be parsed into entries, or is empty, the built-in list is used.
        JSONArray array = JSONUtils.parseArray(NXProxy.get(NXConfigService.class).getConfig(StringTable.get(46089), StringTable.get(46090)));
        if ((array == null || array.isEmpty())) {
            array = getDefaultWhitelist();
        }

        // With no usable list, every method is refused.
        if (array == null || array.isEmpty()) {
            return false;
        }

        String traceMsg = StringTable.get(46091) + array.toJSONString();
        NXLogger.d(StringTable.get(46092), traceMsg);

        // 方法名匹配
        for (int i = 0; i < array.size(); i++) {
            // Each entry is treated as a regular expression and checked against the method name
            // through RegexCache. The first match allows the call, and with no match the call is
            // refused.
            String regex = array.getString(i);
            if (RegexCache.matches(regex, methodName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * An empty viewId selects the engine's top view. Otherwise the view with that ID is returned,
     * which may be null if it does not exist.
     */
    private NXView getView(String appId, String viewId) {
        EngineProxy engineProxy = ProxyRegistry.getInstance().findByInstanceId(CubeEngine.class, appId);
        if (engineProxy == null) {
            return null;
        }
        return TextUtils.isEmpty(viewId) ? engineProxy.getTopView() : engineProxy.getByViewId(viewId);
    }

    /**
     * 同层同步jsapi调用
     * @param appId appId
     * @param aliveViewId 要执行 JSApi 调用的同层的 view ID
     * @return 返回JsApi调用结果。
     */
    private JSONObject invokeSyncInView(String appId, final String aliveViewId, ICKJsApiHandler.JsApiContext context) {
        // When the view cannot be found, nothing is sent and the caller gets null.
        NXView nxView = getView(appId, aliveViewId);
        if (nxView == null) {
            String traceMsg = StringTable.get(46106) + appId + StringTable.get(46107) + aliveViewId;
            String TAG = StringTable.get(46108);
            NXLogger.d(TAG, traceMsg);
            return null;
        }

        // The view's own bridge and node are used, so the call runs in that view's context instead
        // of the engine's.
        NXBridge nxBridge = nxView.getNebulaXBridge();
        Node node = nxView.getNode();

        BridgeContext.Builder build = new BridgeContext.Builder();
        final String callbackId = context.getCallbackId();
        build.name(context.getJsMethodName()).params(context.getJsParams())
                .nebulaXView(nxView).node(node)
                .id(callbackId);
        BridgeContext bc = build.build();

        // Only a ConditionVariable is used here. block returns at once if sendBack has already
        // opened it.
        final ConditionVariable condition = new ConditionVariable();
        final JSONObject[] result = {null};

        condition.close();
        nxBridge.sendToNative(bc, new BridgeResponseHelper(new InnerBridgeResponse() {
            @Override
            public boolean sendBack(final JSONObject jsonObject, boolean handle) {
                try {
                    result[0] = jsonObject;
                } catch (Exception e) {
                    NXLogger.e(StringTable.get(63582), StringTable.get(63583), e);
                } finally {
                    // Opened in finally, so the waiting thread wakes as soon as sendBack runs,
                    // even if storing the result fails.
                    condition.open();
                }
                return true;
            }
        }));

        // The condition was closed before sending, so a response given during or right after
        // sendToNative is kept. Waits up to 2000 ms for sendBack to open it. If no response
        // arrives in time, the method returns null.
        condition.block(2000);
        return result[0];
    }
}
