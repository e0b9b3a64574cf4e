/*
 * Lets H5 pages open a mini app through the JS bridge. The constructor fills the event list that
 * onPrepare hands to the filter, and getConfig builds a registration record naming two events.
 * handleEvent routes one action to openMiniApp, which validates the parameters, finds a
 * MiniAppService through ServiceLoader, and starts the app with optional start parameters.
 */
package com.mobile.mbank.h5service.plugin;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mobile.mbank.common.api.service.MiniAppService;
import com.mobile.mbank.h5service.api.JsApiChecker;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import org.apache.commons.lang3.StringEscapeUtils;

public class H5MiniAppPlugin extends H5SimplePlugin {
    /**
     * Filled once in the constructor and handed to the filter in onPrepare.
     */
    private final List<String> events = new ArrayList<>();

    public H5MiniAppPlugin() {
        events.add(StringTable.get(23154));
        events.add(StringTable.get(23155));
    }

    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.get(23156);
        config.className = H5MiniAppPlugin.class.getName();
        config.scope = StringTable.get(23157);
        //单个设置
        config.setEvents(StringTable.get(23158));
        config.setEvents(StringTable.get(23159));
        return config;
    }

    private void handleReserved(H5Event event, H5BridgeContext context) {

    }

    private void openMiniApp(H5Event event, H5BridgeContext context) {
        JSONObject params = event.getParam();
        String appIdKey = StringTable.get(23160);
        String paramsKey = StringTable.get(23161);
        // Only the app id string is flagged true in the checker. The start parameters string is
        // flagged false.
        if (JsApiChecker.checkParamsValid(params, context,
                JsApiChecker.create().
                        withString(appIdKey, true).
                        withString(paramsKey, false).
                        build())) {
            String appId = event.getParam().getString(appIdKey);
            String startParams = event.getParam().getString(paramsKey);
            // Uses the first implementation ServiceLoader finds.
            MiniAppService miniAppService = ServiceLoader.load(MiniAppService.class).iterator().next();
            if (miniAppService != null) {
                Bundle startBundle = null;
                // An empty or absent params string gives a null bundle. Otherwise HTML entities
                // are unescaped, e.g. &quot;a&quot; becomes "a", and the result is stored under
                // one fixed key.
                if (!TextUtils.isEmpty(startParams)) {
                    startBundle = new Bundle();
                    String unescapeParams = StringEscapeUtils.unescapeHtml4(startParams);
                    startBundle.putString(StringTable.get(23162), unescapeParams);
                }
                miniAppService.openMiniApp(appId, startBundle);
            }
        }
    }

    /**
     * Always returns true. Only the first action opens a mini app; the second is passed to
     * handleReserved.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if (StringTable.get(23163).equals(action)) {
            openMiniApp(event, context);
        } else if (StringTable.get(23164).equals(action)) {
            handleReserved(event, context);
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Calls the superclass first, then sets the filter's event list to this plugin's list.
        super.onPrepare(filter);
        filter.setEventsList(events);
    }
}
