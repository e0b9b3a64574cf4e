/*
 * Shows a native toast requested by an H5 page. handleEvent keeps the page's activity, and for the
 * one registered action showToast validates the parameters, fills defaults for type and title,
 * rewrites the message text and passes all three to ToastUtil.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.h5service.api.JsApiChecker;

import app.scanner.StringTable;

import java.util.ArrayList;

public class H5ToastApiPlugin extends H5SimplePlugin {

    private final ArrayList<String> eventNames = new ArrayList<String>();
    private BaseFragmentActivity activity;

    public H5ToastApiPlugin() {
        eventNames.add(StringTable.get(105076));
    }

    /**
     * 获取配置信息
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.get(105077);
        config.className = H5ToastApiPlugin.class.getName();
        config.scope = StringTable.get(105078);
        config.setEvents(StringTable.get(105079));
        return config;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // The cast requires the hosting activity to be a BaseFragmentActivity; any other activity
        // type throws ClassCastException here, before the action is checked.
        activity = (BaseFragmentActivity) event.getActivity();

        if (event.getAction().equals(StringTable.get(105095))) {
            showToast(event, context);
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(eventNames);
    }

    private void showToast(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();

        // Nothing runs when checkParamsValid returns false. The text key is registered with the
        // flag true and the title key with false.
        if (JsApiChecker.checkParamsValid(param, context, JsApiChecker.create()
                .withString(StringTable.get(105080), true)
                .withString(StringTable.get(105081), false)
                .build())) {

            String msgTypeText = event.getParam().getString(StringTable.get(105082));
            // An empty or missing type falls back to a default taken from StringTable.
            if (TextUtils.isEmpty(msgTypeText)) {
                msgTypeText = StringTable.get(105083);
            }
            String msgText = event.getParam().getString(StringTable.get(105080));
            // Five literal replacements applied in order, each working on the previous output.
            // Reordering them can change the result when one replacement produces text that a
            // later one matches.
            msgText = msgText.replace(StringTable.get(105084), StringTable.get(105085))
                    .replace(StringTable.get(105086), StringTable.get(105087))
                    .replace(StringTable.get(105088), StringTable.get(105089))
                    .replace(StringTable.get(105090), StringTable.get(105091))
                    .replace(StringTable.get(105092), StringTable.get(105093));

            String msgTitle;
            // An empty or missing title falls back to a StringTable default; otherwise the page's
            // title is read again and used.
            if (TextUtils.isEmpty(event.getParam().getString(StringTable.get(105081)))) {
                msgTitle = StringTable.get(105094);
            } else {
                msgTitle = event.getParam().getString(StringTable.get(105081));
            }

            ToastUtil.showH5Toast(activity, msgTitle, msgText, msgTypeText);
        }
    }

}
