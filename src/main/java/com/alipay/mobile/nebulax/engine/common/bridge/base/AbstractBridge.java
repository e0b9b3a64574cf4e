/*
 * Base for a bridge between native handlers and a view, owned by one node. Native calls go from
 * sendToNative to dispatchNative, which first offers them to the shared BridgeDispatcher. It falls
 * back to the subclass's handleNative only when no internal extension took the call, or when the
 * call's name is in a fixed native-only set. Calls toward the view pass through dispatchToView,
 * which drops empty actions and asks the node's EventSendInterceptorPoint extensions whether to
 * block the event before handing it to handleViewCall. kernelSendToView skips that check and goes
 * straight to handleView. Setting disabled stops native dispatch but not view dispatch.
 */
package com.alipay.mobile.nebulax.engine.common.bridge.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewResult;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;
import com.alipay.mobile.nebulax.engine.api.extensions.security.EventSendInterceptorPoint;
import com.alipay.mobile.nebulax.engine.common.bridge.dispacth.BridgeDispatcher;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.extension.resolver.ResultResolver;
import com.alipay.mobile.nebulax.kernel.node.Node;

import app.scanner.M;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractBridge implements NXBridge {

    private Node node;

    public AbstractBridge(Node node) {
        this.node = node;
    }

    /**
     * Names for which handleNative still runs even after the dispatcher reports that an internal
     * extension handled the call. It is filled once in the static block with two entries.
     */
    private static final Set<String> nativeOnlyNames;

    /**
     * 此接口是否无效。
     */
    protected boolean                disabled = false;

    static {
        nativeOnlyNames = new HashSet<String>();
        nativeOnlyNames.add(M.b(13186));
        nativeOnlyNames.add(M.b(13187));
    }

    /**
     * Builds the response helper used when a caller passes none to sendToNative.
     */
    public abstract BridgeResponseHelper createHelper(final BridgeContext bridgeContext);

    public abstract void handleNative(BridgeContext bridgeContext, BridgeResponseHelper responseHelper);

    public abstract void handleViewCall(String action, JSONObject data, SendToViewCallback callback);

    public abstract void handleView(ViewCallContext viewCallContext);

    /**
     * Resolves the node's interceptor extensions into one Boolean, defaulting to true. The combine
     * step returns true for a null or empty list and false as soon as any entry is false, so the
     * combined value is true only when every entry is true. A null final result counts as not
     * intercepted.
     */
    private boolean needsIntercept(String action, JSONObject data) {
        Boolean intercept = ExtensionPoint
                .as(EventSendInterceptorPoint.class)
                .node(node)
                .defaultValue(true)
                .resolve(new ResultResolver() {
                    public Boolean combine(List<Boolean> enabledServiceList) {
                        if (enabledServiceList == null || enabledServiceList.isEmpty()) return true;
                        for (Boolean eachEnabled : enabledServiceList) {
                            if (!eachEnabled) return false;
                        }
                        return true;
                    }

                    @Override
                    public Object resolve(List list) {
                        return combine(list);
                    }
                }).create().needIntercept(action, data);
        return intercept != null && intercept;
    }

    private void dispatchNative(BridgeContext bridgeContext, BridgeResponseHelper responseHelper) {
        if (bridgeContext == null || disabled) {
            return;
        }
        // A helper supplied by the caller is used as is; otherwise the subclass builds one. Either
        // way, the dispatcher and handleNative reply through the same helper.
        BridgeResponseHelper resultHelper = responseHelper == null ? createHelper(bridgeContext) : responseHelper;

        boolean isHasInternalExtension = BridgeDispatcher.getInstance().dispatch(bridgeContext, resultHelper);
        // Example: if the dispatcher returns true and the name is not native-only, the call stops
        // here after logging. If the name is native-only, or the dispatcher returns false,
        // execution falls through to handleNative.
        if (isHasInternalExtension && !nativeOnlyNames.contains(bridgeContext.getName())) {
            NXLogger.d(M.b(13190), M.b(13191) + bridgeContext.getName() + M.b(13189)
                    + bridgeContext.getId() + M.b(13188) + bridgeContext.getParams());
            return;
        }

        NXLogger.d(M.b(13190), M.b(13192) + bridgeContext.getName() + M.b(13189)
                + bridgeContext.getId() + M.b(13188) + bridgeContext.getParams());
        handleNative(bridgeContext, resultHelper);
    }

    @Override
    public void kernelSendToView(ViewCallContext viewCallContext) {
        // Null contexts are logged and dropped. Unlike sendToView, this path never consults the
        // interceptor extensions.
        if (viewCallContext == null) {
            NXLogger.d(M.b(13202), M.b(13203));
            return;
        }
        handleView(viewCallContext);
    }

    @Override
    public void sendToNative(BridgeContext bridgeContext) {
        if (disabled || bridgeContext == null) {
            return;
        }
        dispatchNative(bridgeContext, null);
    }

    @Override
    public void sendToView(ViewCallContext viewCallContext) {
        if (viewCallContext == null) {
            NXLogger.e(M.b(13204), M.b(13205));
            return;
        }
        dispatchToView(viewCallContext.getAction(), viewCallContext.getParam(), null);
    }

    @Override
    public void sendToNative(BridgeContext bridgeContext, BridgeResponseHelper responseHelper) {
        if (disabled || bridgeContext == null) {
            return;
        }
        dispatchNative(bridgeContext, responseHelper);
    }

    @Override
    public void sendToView(ViewCallContext viewCallContext, SendToViewCallback callback) {
        if (viewCallContext == null) {
            NXLogger.e(M.b(13206), M.b(13207));
            return;
        }
        dispatchToView(viewCallContext.getAction(), viewCallContext.getParam(), callback);
    }

    @Override
    public void sendToView(String action) {
        dispatchToView(action, null, null);
    }

    @Override
    public void sendToView(String action, JSONObject data, SendToViewCallback callback) {
        dispatchToView(action, data, callback);
    }

    protected JSONObject wrapParams(JSONObject dataParams) {
        // Call the key read below K. {K:{a:1}} becomes {a:1}, and {x:1} becomes {K:{x:1}}.
        // {K:{a:1,b:2}} has two entries and is wrapped again as {K:{K:{a:1,b:2}}}. When
        // unwrapping, keys other than K in the outer object are dropped.
        if(dataParams == null) return null;
        JSONObject embed = dataParams.getJSONObject(M.b(13201));
        if (embed != null && embed.size() == 1) {
            //expand
            return embed;
        } else {
            JSONObject result = new JSONObject();
            result.put(M.b(13201), dataParams);
            return result;
        }
    }

    private void dispatchToView(String action, JSONObject data, SendToViewCallback callback) {
        // Null or empty actions are logged and dropped without calling the callback.
        if (TextUtils.isEmpty(action)) {
            NXLogger.d(M.b(13193), M.b(13194));
            return;
        }

        if (needsIntercept(action, data)) {
            // A blocked event still answers the callback with a result object holding a single
            // false flag, so the caller learns of the block. With no callback, the block is only
            // logged.
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put(M.b(13195), false);
                SendToViewResult sendToViewResult = new SendToViewResult();
                sendToViewResult.jsonObject = result;
                callback.onCallBack(sendToViewResult);
                NXLogger.d(M.b(13193), action + M.b(13196) + action + M.b(13197));
            }

            NXLogger.d(M.b(13193), M.b(13198) + node.hashCode() + M.b(13199) + action
                    + M.b(13200));
            return;
        }
        handleViewCall(action, data, callback);
    }

    @Override
    public void sendDataWarpToView(String action, JSONObject data, SendToViewCallback callback) {
        // Unlike the other sendToView forms, this reshapes data with wrapParams first, so the
        // interceptor sees the reshaped object.
        dispatchToView(action, wrapParams(data), callback);
    }

}
