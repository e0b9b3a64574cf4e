/*
 * Lets a page offer a choice of installed navigation apps and open the chosen one with three
 * values taken from the page parameters. handleEvent stores the activity, event and bridge context
 * in fields, and showNavigationApps reads them from there, so those fields must be set before it
 * runs. The page gets an error reply when no apps are found or a popup is already showing.
 * Otherwise a selection popup appears, and its listener replies on cancel, or replies success and
 * then starts navigation.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.popupwindow.BasePopupwindow;
import com.mobile.mbank.common.api.popupwindow.SelectListPopupWindow;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.h5service.api.JsApiChecker;
import com.mobile.mbank.launcher.reservation.widget.NavigationUtil;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class H5BusinessApiPlugin extends H5SimplePlugin {

    /**
     * Holds the single action name handed to the filter in onPrepare.
     */
    private final List<String> eventList = new ArrayList<>();
    private H5Event event;
    /**
     * Kept across events so that a second request can detect a popup that is still on screen.
     */
    private SelectListPopupWindow popupWindow;
    private H5BridgeContext bridgeContext;
    private BaseFragmentActivity activity;


    public H5BusinessApiPlugin() {
        eventList.add(StringTable.get(82982));
    }


    public static H5PluginConfig getConfig() {
        H5PluginConfig pluginConfig = new H5PluginConfig();
        pluginConfig.bundleName = StringTable.get(82983);
        pluginConfig.className = H5BusinessApiPlugin.class.getName();
        pluginConfig.scope = StringTable.get(82984);
        pluginConfig.setEvents(StringTable.get(82985));
        return pluginConfig;
    }


    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // The cast requires the container activity to be a BaseFragmentActivity; any other type
        // throws ClassCastException.
        activity = (BaseFragmentActivity) event.getActivity();
        this.bridgeContext = bridgeContext;
        this.event = event;
        String action = event.getAction();
        // Any other action gets no reply but still returns true.
        if (action.equals(StringTable.get(82996))) {
            handleNavigateEvent(event, bridgeContext);
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(eventList);
    }


    /**
     * Ignores its arguments; showNavigationApps reads the event and bridge context from the fields
     * that handleEvent has just set.
     */
    private void handleNavigateEvent(H5Event event, H5BridgeContext bridgeContext) {
        showNavigationApps();
    }

    private void showNavigationApps() {
        JSONObject jsonObject = event.getParam();
        H5BridgeContext bridge = this.bridgeContext;
        String firstKey = StringTable.get(82986);
        String secondKey = StringTable.get(82987);
        String thirdKey = StringTable.get(82988);
        // Validates the three string parameters against the checker's rules and stops here when
        // the check fails.
        if (!JsApiChecker.checkParamsValid(jsonObject, bridge, JsApiChecker.create().withString(firstKey, false).withString(secondKey, false).withString(thirdKey, false).build())) {
            return;
        }
        if (null != event) {
            // The first value falls back to the default when it is null or empty; the second and
            // third fall back only when null. For example, an empty second value stays an empty
            // string.
            String firstValue = TextUtils.isEmpty(event.getParam().getString(firstKey)) ? StringTable.get(82991) : event.getParam().getString(firstKey);
            String secondRaw = event.getParam().getString(secondKey);
            String thirdRaw = event.getParam().getString(thirdKey);
            String secondValue = secondRaw == null ? StringTable.get(82991) : secondRaw;
            String thirdValue = thirdRaw == null ? StringTable.get(82991) : thirdRaw;
            List<String> list = NavigationUtil.getNavigationApps(event.getActivity());
            String errorValue = StringTable.get(82992);
            String messageKey = StringTable.get(82989);
            // With no navigation apps found, the page gets an error reply carrying a localized
            // hint, and no popup is shown.
            if (list == null || list.size() < 1) {
                JSONObject result = new JSONObject();
                result.put(StringTable.get(82990), errorValue);
                MultiLanguageUtil.getInstance().getLanguageType();
                String tip = this.activity.getApplicationContext().getString(R.string.hiht_no_dt);

                result.put(messageKey, tip);
                this.bridgeContext.sendBridgeResult(result);
                return;
            }
            Logcat.e(StringTable.get(82993));

            // An open popup blocks a new one; the request gets an error reply instead.
            if (popupWindow != null && popupWindow.isShowing()) {
                if (this.bridgeContext != null) {
                    JSONObject result = new JSONObject();
                    result.put(StringTable.get(82990), errorValue);
                    result.put(messageKey, this.activity.getString(R.string.hiht_shownow));
                    this.bridgeContext.sendBridgeResult(result);
                }
                return;
            }

            Logcat.e(StringTable.get(82994));
            // The new popup replaces the field, so the next request checks against this one.
            popupWindow = new SelectListPopupWindow(this.activity, list);
            popupWindow.showPopupWindow();

            // Copied into local variables so the anonymous listener can capture them.
            String finalFirst = firstValue;
            String finalThird = thirdValue;
            String finalSecond = secondValue;
            // The listener replies through the captured bridge, so answers reach the event that
            // opened the popup even if a later event has overwritten the field.
            popupWindow.setOnSelectListener(new BasePopupwindow.OnSelectListener() {
                @Override
                public void onCancel() {
                    JSONObject result = new JSONObject();
                    result.put(StringTable.get(80414), StringTable.get(80415));
                    result.put(StringTable.get(80416), activity.getString(R.string.hiht_use_cancal));
                    bridge.sendBridgeResult(result);
                }

                @Override
                public void onListener(View v, int position) {
                    // Success is sent before navigation is attempted; errors from the list lookup
                    // or from navigation are only printed, so the page is not told about them.
                    JSONObject result = new JSONObject();
                    result.put(StringTable.get(80417), StringTable.get(80418));
                    result.put(StringTable.get(80419), StringTable.get(80420));
                    bridge.sendBridgeResult(result);

                    try {
                        String app = list.get(position);
                        NavigationUtil.openActionAndGoNavigation(activity, finalFirst, finalThird, finalSecond, false, app);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            JSONObject result = new JSONObject();
            result.put(StringTable.get(82990), StringTable.get(82995));
            result.put(StringTable.get(82989), this.activity.getString(R.string.hiht_no_cs));
            this.bridgeContext.sendBridgeResult(result);
        }

    }
}
