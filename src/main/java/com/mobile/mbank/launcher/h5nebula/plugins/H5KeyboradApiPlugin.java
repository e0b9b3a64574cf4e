/*
 * Handles four H5 keyboard actions: hiding or showing the ID keyboard, hiding the numeric
 * keyboard, and showing the safe keyboard. handleEvent records the activity and then dispatches by
 * action. The two hide actions reply to the page here with fixed results. The show actions hand
 * the bridge context to the service, which answers the page itself. Showing the safe keyboard
 * first hides the numeric keyboard and, in production, marks the window secure.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.app.Activity;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mobile.mbank.common.api.service.DalreliaService;
import com.mobile.mbank.common.api.utils.PropertiesUtils;
import com.mobile.mbank.h5service.api.JsApiChecker;

import app.scanner.StringTable;
import app.scanner.WindowFlagUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Passes H5 keyboard calls on to a DalreliaService provider found through ServiceLoader. A fresh
 * loader is created on each call.
 */
public class H5KeyboradApiPlugin extends H5SimplePlugin {

    /**
     * Overwritten on every handleEvent and read only by showIdKeyboard; showSafeKeyboard takes the
     * activity straight from the event instead.
     */
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    /**
     * Fills the four accepted action names that onPrepare passes to the event filter.
     */
    public H5KeyboradApiPlugin() {
        events.add(StringTable.getString(81411));
        events.add(StringTable.getString(81412));
        events.add(StringTable.getString(81413));
        events.add(StringTable.getString(81414));
    }
    /**
     * Static registration record listing the bundle, scope and the same four actions for the
     * container.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.getString(81415);
        config.className = H5KeyboradApiPlugin.class.getName();
        config.scope = StringTable.getString(81416);
        config.setEvents(StringTable.getString(81417));
        config.setEvents(StringTable.getString(81418));
        config.setEvents(StringTable.getString(81419));
        config.setEvents(StringTable.getString(81420));
        return config;
    }
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(events);
    }
    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        activity = event.getActivity();
        // Traces every incoming call before dispatch; the show and hide branches add their own
        // trace after the work is done.
        LoggerFactory.getTraceLogger().debug(StringTable.getString(81439), StringTable.getString(81440));
        String action = event.getAction();
        // An action matching none of the branches is still reported as handled and gets no bridge
        // result.
        if (action.equals(StringTable.getString(81444))) {
            hideIdKeyboard(event, bridgeContext);
        } else if (action.equals(StringTable.getString(81442))) {
            showIdKeyboard(event, bridgeContext);
            LoggerFactory.getTraceLogger().debug(StringTable.getString(81439), StringTable.getString(81446));
        } else if (action.equals(StringTable.getString(81441))) {
            hideNumKeyboard(event, bridgeContext);
            LoggerFactory.getTraceLogger().debug(StringTable.getString(81439), StringTable.getString(81445));
        } else if (action.equals(StringTable.getString(81443))) {
            // The numeric keyboard is closed first without a bridge result, so the caller only
            // gets the safe keyboard's response on this context.
            DalreliaService numKeyboardService = ServiceLoader.load(DalreliaService.class).iterator().next();
            if (numKeyboardService != null) {
                numKeyboardService.hideCustomNumKeyboard(true);
            }
            showSafeKeyboard(event, bridgeContext);
            LoggerFactory.getTraceLogger().debug(StringTable.getString(81439), StringTable.getString(81447));
        }
        return true;
    }

    /**
     * 收起身份证键盘
     */
    private void hideIdKeyboard(H5Event event, H5BridgeContext bridgeContext) {
        // The hide call itself returns nothing, so this method sends the fixed success result
        // right after it.
        DalreliaService dalreliaService = ServiceLoader.load(DalreliaService.class).iterator().next();
        if (dalreliaService != null) {
            dalreliaService.hideIdKeyboardForH5();
            JSONObject object = new JSONObject();
            object.put(StringTable.getString(81421), StringTable.getString(81422));
            object.put(StringTable.getString(81423), StringTable.getString(81424));
            bridgeContext.sendBridgeResult(object);
        }

    }

    /**
     * 唤起身份证键盘
     */
    private void showIdKeyboard(H5Event event, H5BridgeContext bridgeContext) {
        // All five fields are declared optional, one of them typed as an integer, so a call with
        // no parameters still passes.
        if (JsApiChecker.checkParamsValid(event.getParam(), bridgeContext,
                JsApiChecker.create()
                        .withString(StringTable.getString(81429), false)
                        .withString(StringTable.getString(81430), false)
                        .withString(StringTable.getString(81431), false)
                        .withInteger(StringTable.getString(81432), false)
                        .withString(StringTable.getString(81433), false)
                        .build())) {
            DalreliaService dalreliaService = ServiceLoader.load(DalreliaService.class).iterator().next();
            if (dalreliaService != null) {
                JSONObject paramJson = event.getParam();
                // The service gets the bridge context and answers the page itself; no result is
                // sent from this method.
                dalreliaService.showIdKeyboardForH5(activity, paramJson, bridgeContext);
            }
        }
    }

    /**
     * 收起数字键盘
     */
    private void hideNumKeyboard(H5Event event, H5BridgeContext bridgeContext) {
        // Same pattern as hideIdKeyboard: hide, then send a fixed result from here.
        DalreliaService dalreliaService = ServiceLoader.load(DalreliaService.class).iterator().next();
        if (dalreliaService != null) {
            dalreliaService.hideCustomNumKeyboard(true);
            JSONObject object = new JSONObject();
            object.put(StringTable.getString(81425), StringTable.getString(81426));
            object.put(StringTable.getString(81427), StringTable.getString(81428));
            bridgeContext.sendBridgeResult(object);
        }
    }

    /**
     * 唤起安全键盘
     */
    private void showSafeKeyboard(H5Event event, H5BridgeContext bridgeContext) {
        // FLAG_SECURE blocks screenshots and screen recording, and it is set in production only. It
        // is applied before parameter validation, so it stays set even when validation fails.
        if (PropertiesUtils.isProdEnvir()) {
            WindowFlagUtils.setWindowFlags(event.getActivity().getWindow(), WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The second field is the only required one; the first is an optional integer and the
        // third an optional string.
        if (JsApiChecker.checkParamsValid(event.getParam(), bridgeContext,
                JsApiChecker.create()
                        .withInteger(StringTable.getString(81434), false)
                        .withString(StringTable.getString(81435), true)
                        .withString(StringTable.getString(81436), false)
                        .build())) {
            DalreliaService dalreliaService = ServiceLoader.load(DalreliaService.class).iterator().next();
            if (dalreliaService != null) {
                JSONObject paramJson = event.getParam();
                // Adds a fixed entry to the event's own parameter object before passing it on, so
                // the page's parameters are changed in place.
                paramJson.put(StringTable.getString(81437), StringTable.getString(81438));
                dalreliaService.showSafeKeyboardForH5(event.getActivity(), paramJson, bridgeContext);
            }
        }
    }

}
