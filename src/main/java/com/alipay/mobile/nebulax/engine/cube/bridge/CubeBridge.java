/*
 * Adapts the Nebula H5 bridge model to a Cube page. Calls bound for the page are tagged with the
 * page fragment, view id and app instance id, then handed to CKApp.callJsBridge. Calls bound for
 * native code are turned into H5Events and forwarded to an internal H5BridgeImpl. The viewContext
 * and app fields feed every page-bound call through appendAppInfo, and h5Bridge serves every
 * native-bound and lifecycle call. Page-bound calls that take a callback run synchronously and
 * pass the callJsBridge result straight to it.
 */
package com.alipay.mobile.nebulax.engine.cube.bridge;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewResult;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;
import com.alipay.mobile.nebulax.engine.common.bridge.base.AbstractBridge;
import com.alipay.mobile.nebulax.engine.cube.page.CubePage;
import com.alipay.mobile.nebulax.engine.cube.webview.CubeWebViewAdapter;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.antfin.cube.cubecore.api.CKApp;

import app.scanner.StringTable;

/**
 * 容器桥适配，对外提供标准的Nebula容器桥模型的方法调用，在适配内部将调用转换成CubeWeb容器的信号发送给H5页面
 */

public class CubeBridge extends AbstractBridge implements H5Bridge{

    //内核视图
    private CubePage viewContext;
    //SDK核心类对象
    private CKApp app;
    //H5容器桥实现
    private H5Bridge h5Bridge;

    public CubeBridge(Node node, CubePage viewcontext, CKApp app, H5Page h5Page, final CubeWebViewAdapter adapter) {
        super(node);
        this.app = app;
        this.viewContext = viewcontext;
        // The H5BridgeImpl gets a minimal H5WebView whose getView asks the adapter on each call,
        // so it reports whatever view the adapter holds at that moment rather than the view at
        // construction.
        h5Bridge = new H5BridgeImpl(new H5WebView() {
            @Override
            public View getView() {
                return adapter.getView();
            }
        }, h5Page);
    }

    /**
     * 将参数中的一个字段移到另一个键名下
     */
    private void normalizeParams(JSONObject params) {
        // The value is read before its key is removed, then stored under another key. params must
        // be non-null here, because remove and put are called on it directly.
        String options = JSONUtils.getString(params, StringTable.get(45955), StringTable.get(45956));
        params.remove(StringTable.get(45955));
        params.put(StringTable.get(45957), options);
    }



    /**
     * 为调用参数加上页面、视图和应用实例信息
     */
    private JSONObject appendAppInfo(JSONObject params) {
        // A null params becomes a fresh object, so callers always get a non-null result back.
        if(params == null) {
            params = new JSONObject();
        }
        // When params holds a nested object under this key, the three values are written into that
        // nested object; otherwise they go into params itself. Either way the outer object is
        // returned. For example, for {key:{a:1}} the ids are added beside a, and the caller still
        // receives the outer object.
        JSONObject jsonParams = params.getJSONObject(StringTable.get(45958));
        if(jsonParams == null) {
            jsonParams = params;
        }
        String pageFragment = viewContext.getPageFragment();
        jsonParams.put(StringTable.get(45959), pageFragment);
        String viewId = viewContext.getViewId();
        jsonParams.put(StringTable.get(45960), viewId);
        jsonParams.put(StringTable.get(45961), app.getAppInstanceId());
        return params;
    }

    @Override
    public BridgeResponseHelper createHelper(BridgeContext context) {
        // The context argument is not read; each call builds a new helper around a BaseHandler
        // with the same fixed arguments.
        String tag = StringTable.get(45962);
        NXLogger.d(tag,StringTable.get(45963));
        return new BridgeResponseHelper(new BaseHandler(StringTable.get(45964),StringTable.get(45964),StringTable.get(45964), null));
    }

    @Override
    public void handleNative(BridgeContext context, BridgeResponseHelper helper) {
        H5Event.Builder eventBuilder = new H5Event.Builder();
        // The node from the context must be an H5CoreNode, or the cast throws ClassCastException
        // before any event is built.
        eventBuilder.action(context.getName())
                .param(context.getParams())
                .target((H5CoreNode) context.getNode())
                .type(StringTable.get(45965))
                .id(context.getId())
                .keepCallback(false)
                .eventSource(context.getSource())
                .dispatcherOnWorkerThread(context.isDispatcherOnWorkerThread());
        H5Event event = eventBuilder.build();
        // The reply from the H5 bridge comes back through a SendToNativeCallback that holds this
        // bridge and the helper.
        SendToNativeCallback callback = new SendToNativeCallback(this, helper);
        h5Bridge.sendToNative(event, callback);
    }

    @Override
    public void handleView(ViewCallContext context) {
        String tag = StringTable.get(45966);
        // A null context or an empty action is logged and dropped, with no call made.
        if(context == null || TextUtils.isEmpty(context.getAction())) {
            NXLogger.e(tag, StringTable.get(45970));
            return;
        }
        // Failures from adding app info or from callJsBridge are logged and swallowed, and the
        // callJsBridge result is discarded.
        try {
            JSONObject params = appendAppInfo(context.getParam());
            NXLogger.d(tag, StringTable.get(45967) + context.getAction() + StringTable.get(45968) + params);
            app.callJsBridge(context.getAction(), params);
        } catch (Exception e) {
            NXLogger.e(tag, StringTable.get(45969), e);
        }
    }

    @Override
    public void handleViewCall(String method, JSONObject params, SendToViewCallback callback) {
        String tag = StringTable.get(45971);
        try {
            params = appendAppInfo(params);
            NXLogger.d(tag, StringTable.get(45972)+method + StringTable.get(45973)+params);
            // The call is synchronous: its return value is wrapped in a SendToViewResult and
            // passed to the callback. If anything throws, the error is logged and the callback is
            // never invoked, so a caller waiting on it gets no reply.
            JSONObject result = app.callJsBridge(method, params);
            if(callback != null) {
                SendToViewResult viewResult = new SendToViewResult();
                viewResult.jsonObject = result;
                callback.onCallBack(viewResult);
            }
        }catch (Exception e) {
            NXLogger.e(tag, StringTable.get(45974), e);
        }
    }

    @Override
    public void sendDataWarpToWeb(String method, JSONObject params, H5CallBack callBack) {
        // App info is added before wrapParams, so the wrapped payload is built from params that
        // already carry the ids. Unlike handleViewCall, exceptions here are not caught and reach
        // the caller.
        params = appendAppInfo(params);
        params = wrapParams(params);
        NXLogger.d(StringTable.get(45977),StringTable.get(45975)+method + StringTable.get(45976)+params);
        JSONObject result = app.callJsBridge(method, params);
        if(callBack != null) {
            callBack.onCallBack(result);
        }
    }

    @Override
    public void sendToWeb(H5Event event) {
        // There is no try/catch and the callJsBridge result is dropped, so a thrown exception
        // reaches the caller and nothing is returned.
        JSONObject params = appendAppInfo(event.getParam());
        NXLogger.d(StringTable.get(45980), StringTable.get(45978)+event.getAction()+StringTable.get(45979)+params);
        app.callJsBridge(event.getAction(), params);
    }

    @Override
    public void sendToWeb(String method, JSONObject params, H5CallBack h5CallBack) {
        // Methods with this prefix get normalizeParams first, so the key move happens before app
        // info is added. method must be non-null for startsWith.
        if(method.startsWith(StringTable.get(45981))) {
            normalizeParams(params);
        }
        params = appendAppInfo(params);
        NXLogger.d(StringTable.get(45984), StringTable.get(45982)+method+StringTable.get(45983)+params);
        JSONObject result = app.callJsBridge(method, params);
        if(h5CallBack != null) {
            h5CallBack.onCallBack(result);
        }
    }

    @Override
    public void sendToNative(H5Event event) {
        // The native-bound and lifecycle calls from here on pass straight through to the internal
        // H5 bridge.
        h5Bridge.sendToNative(event);
    }

    @Override
    public void sendToNative(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        h5Bridge.sendToNative(h5Event, h5BridgeContext);
    }

    @Override
    public void monitorBridgeLog(String actionName, JSONObject jsSessionId, String sourceId) {
        h5Bridge.monitorBridgeLog(actionName, jsSessionId, sourceId);
    }

    @Override
    public void onRelease() {
        h5Bridge.onRelease();
    }
}
