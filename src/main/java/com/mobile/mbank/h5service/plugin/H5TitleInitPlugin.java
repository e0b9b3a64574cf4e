/*
 * Routes the page's title-bar JavaScript API calls to its H5TitleViewImpl through the H5
 * container's simple-plugin hooks. getConfig describes the plugin for registration: bundle, class
 * name, scope and five event names. onPrepare subscribes the event filter to five actions.
 * handleEvent matches the incoming action against string-table values and checks the parameters
 * with JsApiChecker. When they pass, it calls the matching title-view method and passes the bridge
 * context, so the view can answer the page.
 */
package com.mobile.mbank.h5service.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.mobile.mbank.h5service.api.JsApiChecker;
import com.mobile.mbank.h5service.view.H5TitleViewImpl;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class H5TitleInitPlugin extends H5SimplePlugin {
    private final static List<String> actions = new ArrayList<String>();

    //保存 JSCallBack 接口。
    private H5BridgeContext bridgeContext;

    /**
     * Builds a new config on each call; the class name is read from the class itself, so it stays
     * correct if the class is moved or renamed.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.get(71105);
        config.className = H5TitleInitPlugin.class.getName();
        config.scope = StringTable.get(71106);

        // Each setEvents call adds one event name to the config.
        config.setEvents(StringTable.get(71107));
        config.setEvents(StringTable.get(71108));
        config.setEvents(StringTable.get(71109));
        config.setEvents(StringTable.get(71110));
        config.setEvents(StringTable.get(71111));
        return config;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // This is overwritten on every event, so the field only holds the bridge context of the
        // most recent call.
        this.bridgeContext = bridgeContext;
        H5Page page = (H5Page) event.getTarget();
        // The cast expects the title bar to be an H5TitleViewImpl, which is the type
        // H5ViewProviderImpl.createTitleView creates; any other title-bar type throws
        // ClassCastException here.
        H5TitleViewImpl titleView = (H5TitleViewImpl) page.getH5TitleBar();
        String action = event.getAction();
        if (action.equals(StringTable.get(71112))) {
            // The view method runs only when JsApiChecker accepts the parameters; if it rejects
            // them, nothing is shown and the method still returns true.
            if (JsApiChecker.checkParamsValid(event.getParam(), bridgeContext,
                    JsApiChecker.create().withBoolean(StringTable.get(71122), true).build()))
                titleView.showLeftMenu(event.getParam(), bridgeContext);
        } else if (action.equals(StringTable.get(71116))) {
            H5Page h5Page = (H5Page) event.getTarget();
            if (h5Page != null) {
                final Bundle bundle = h5Page.getParams();
                // This branch goes on only for pages opened with a marker parameter equal to the
                // expected table value; any other page falls through to return false, so the event
                // is reported as not handled.
                if (bundle != null) {
                    String t = bundle.getString(StringTable.get(71119));
                    if (StringTable.get(71120).equals(t)) {
                        final Activity activity = event.getActivity();
                        final String title = bundle.getString(StringTable.get(71121));
                        // The page is notified on the UI thread; handleEvent returns true at once,
                        // before the runnable has run.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When the title parameter is missing or empty, nothing is sent to
                                // the page.
                                if (!TextUtils.isEmpty(title)) {
                                    String schame = bundle.getString(StringTable.get(65564));

                                    final JSONObject jsonObj = new JSONObject();
                                    bridgeContext.sendToWeb(StringTable.get(65565), jsonObj, null);
                                }
                            }
                        });
                        return true;
                    }
                }
            }
            return false;
        } else if (action.equals(StringTable.get(71114))) {
            // A right menu is set only when the parameters carry the required JSON array.
            if (JsApiChecker.checkParamsValid(event.getParam(), bridgeContext,
                    JsApiChecker.create().withJSONArray(StringTable.get(71118), true).build())) {
                titleView.setRightMenu(event.getParam(), bridgeContext);
            }
        } else if (action.equals(StringTable.get(71115))) {
            if (JsApiChecker.checkParamsValid(event.getParam(), bridgeContext,
                    JsApiChecker.create().withBoolean(StringTable.get(71126), false).withJSONArray(StringTable.get(71118), true).build())) {
                // The left menu is skipped when the page has no title bar.
                if (titleView != null) {
                    titleView.setLeftMenu(event.getParam(), bridgeContext);
                }
            }
        } else if (action.equals(StringTable.get(71117))) {
            // Validates two string parameters and one color string before the middle title is
            // updated from the whole event.
            if (JsApiChecker.checkParamsValid(event.getParam(), bridgeContext,
                    JsApiChecker.create().withString(StringTable.get(71123), false)
                            .withStringColor(StringTable.get(71124), false)
                            .withString(StringTable.get(71125), false).build())) {
                titleView.setMiddleTitle(event, bridgeContext);
            }
        }
        // Every path except the marker branch ends here with true, including actions that match no
        // branch and parameters that fail validation.
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Only actions added to the filter here reach handleEvent.
        filter.addAction(StringTable.get(71127));
        filter.addAction(StringTable.get(71128));
        filter.addAction(StringTable.get(71129));
        filter.addAction(StringTable.get(71130));
        filter.addAction(StringTable.get(71131));
    }

    /**
     * The event field must be set before onScroll is called, because onScroll dereferences it
     * without a null check.
     */
    static class ScrollCallback implements H5ScrollChangedCallback {
       H5Event event;

       @Override
       public void onScroll(int l, int t) {
          this.event.getH5page().getWebView().getScrollY();
       }
    }
}
