/*
 * Exposes an HTTP request call to H5 pages through the container's JS bridge. getConfig describes
 * the plugin for registration, and onPrepare subscribes it to its action. handleEvent validates
 * the parameters before sendHttpRequest runs a GET or POST through the shared OkhttpHelper. Each
 * outcome is answered asynchronously with a JSON object sent on the bridge context: a success
 * object carrying the response text and status 200, or a failure object carrying the error message
 * and status 0. A method other than the two accepted ones is answered with INVALID_PARAM.
 */
package com.mobile.mbank.h5service.plugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mobile.mbank.common.api.net.OkhttpHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.h5service.api.JsApiChecker;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class H5HttpPlugin extends H5SimplePlugin {

    /**
     * Returns a new config on each call, naming this class together with its bundle, scope and
     * single event.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.get(16843);
        config.className = H5HttpPlugin.class.getName();
        config.scope = StringTable.get(16844);
        config.setEvents(StringTable.get(16845));
        return config;
    }

    /**
     * Runs only after JsApiChecker has accepted the parameters in handleEvent. It reads endpoint,
     * body, method and headers from the event parameters.
     */
    private void sendHttpRequest(H5Event event, H5BridgeContext context) {
        String endPoint = event.getParam().getString(StringTable.get(16846));
        JSON body = event.getParam().getJSONObject(StringTable.get(16847));
        String method = event.getParam().getString(StringTable.get(16848));
        JSONArray headers = event.getParam().getJSONArray(StringTable.get(16849));
        Map<String, String> headersMap = new HashMap<>();
        // headers are optional
        if (headers != null) {
            // Each array element is an object whose key/value pairs each become one header. A
            // repeated key keeps the later value, e.g. [{"A":"1"},{"A":"2"}] sends A with value 2.
            for (int i = 0; i < headers.size(); i++) {
                JSONObject obj = headers.getJSONObject(i);
                Set<String> keys = obj.keySet();
                for (String key : keys) {
                    headersMap.put(key, obj.getString(key));
                }
            }
        }
        // Matching ignores letter case, so either fixed method name is accepted in any case.
        if (method.equalsIgnoreCase(StringTable.get(16850))) {
            // GET sends no body, so any body parameter is ignored on this path.
            OkhttpHelper.getInstance().get(endPoint, headersMap, new IResponseCallback() {
                @Override
                public void onFailure(int code, String errorMsg) {
                    // Failure reply carries the error message, status 0 and two fixed strings. The
                    // numeric code given to onFailure is not forwarded.
                    JSONObject result = new JSONObject();
                    result.put(StringTable.get(34347), errorMsg);
                    result.put(StringTable.get(34348), 0);
                    result.put(StringTable.get(34349), StringTable.get(34350));
                    result.put(StringTable.get(34351), StringTable.get(34352));
                    context.sendBridgeResult(result);
                }

                @Override
                public void onResponse(Object data) {
                    // Success reply is shaped like an HTTP response: an empty array, the data as
                    // text via toString, an empty headers object, status 200 and fixed strings.
                    // Real response headers are not copied.
                    JSONObject result = new JSONObject();
                    result.put(StringTable.get(34353), new String[]{});
                    result.put(StringTable.get(34354), data.toString());
                    JSONObject headers = new JSONObject();
                    result.put(StringTable.get(34355), headers);
                    result.put(StringTable.get(34356), StringTable.get(34357));
                    result.put(StringTable.get(34358), 200);
                    result.put(StringTable.get(34359), StringTable.get(34360));
                    result.put(StringTable.get(34361), StringTable.get(34362));
                    context.sendBridgeResult(result);
                }
            });
        } else if (method.equalsIgnoreCase(StringTable.get(16851))) {
            // A missing body is posted as an empty string.
            OkhttpHelper.getInstance().postJsonStr(endPoint, headersMap, body != null ? body.toJSONString() : "", new IResponseCallback<String>() {
                @Override
                public void onFailure(int code, String errorMsg) {
                    JSONObject result = new JSONObject();
                    result.put(StringTable.get(34328), errorMsg);
                    result.put(StringTable.get(34329), 0);
                    result.put(StringTable.get(34330), StringTable.get(34331));
                    result.put(StringTable.get(34332), StringTable.get(34333));
                    context.sendBridgeResult(result);
                }

                @Override
                public void onResponse(String data) {
                    // Same reply shape as the GET success path, but the string data is used
                    // directly.
                    JSONObject result = new JSONObject();
                    result.put(StringTable.get(34334), new String[]{});
                    result.put(StringTable.get(34335), data);
                    JSONObject headers = new JSONObject();
                    result.put(StringTable.get(34336), headers);
                    result.put(StringTable.get(34337), StringTable.get(34338));
                    result.put(StringTable.get(34339), 200);
                    result.put(StringTable.get(34340), StringTable.get(34341));
                    result.put(StringTable.get(34342), StringTable.get(34343));
                    context.sendBridgeResult(result);
                }
            });
        } else {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
        }
    }

    /**
     * Returns true for every event. For the matching action, the request is sent only when
     * JsApiChecker accepts the parameters, with the two strings flagged true and the object and
     * array flagged false.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if (StringTable.get(16852).equals(action)) {
            if (JsApiChecker.checkParamsValid(event.getParam(), context,
                    JsApiChecker.create().
                            withString(StringTable.get(16853), true).
                            withJSONObject(StringTable.get(16854), false).
                            withString(StringTable.get(16855), true).
                            withJSONArray(StringTable.get(16856), false).
                            build())) {
                sendHttpRequest(event, context);
            }
        }
        return true;
    }

    /**
     * Subscribes the filter to the plugin's one action so that handleEvent receives it.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        //添加action
        filter.addAction(StringTable.get(16857));
    }
}
