/*
 * Opens an external app from an H5 page, or a fallback web URL when that app is missing or too
 * old. openUnionPay reads two string parameters, an app URL and a fallback URL, and
 * isUnionPaySupported decides which one is used.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mobile.mbank.h5service.api.JsApiChecker;
import com.mobile.mbank.launcher.utils.OpenUtil;

import app.scanner.StringTable;

import java.util.ArrayList;

/**
 * 打开银联APP的插件
 */
public class H5UnionPayApiPlugin extends H5SimplePlugin {

    private final ArrayList<String> eventNames = new ArrayList<String>();
    private BaseFragmentActivity activity;

    public H5UnionPayApiPlugin() {
        eventNames.add(StringTable.get(50907));
    }

    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.get(50909);
        config.className = H5UnionPayApiPlugin.class.getName();
        config.scope = StringTable.get(50910);
        config.setEvents(StringTable.get(50911));
        return config;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // The cast requires the hosting activity to be a BaseFragmentActivity; any other type
        // throws ClassCastException before the action is checked.
        activity = (BaseFragmentActivity) event.getActivity();

        if (event.getAction().equals(StringTable.get(50915))) {
            openUnionPay(event, context);
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(eventNames);
    }

    private void openUnionPay(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();

        // Both keys are registered with the flag true; when the check returns false nothing is
        // opened and this method adds no result.
        if (JsApiChecker.checkParamsValid(param, context, JsApiChecker.create()
                .withString(StringTable.get(50912), true)
                .withString(StringTable.get(50913), true)
                .build())) {

            String url = event.getParam().getString(StringTable.get(50912));
            String fallbackUrl = event.getParam().getString(StringTable.get(50913));

            if (isUnionPaySupported(event.getActivity())) {
                // The app URL becomes the Intent's data, with an action string from StringTable,
                // and the event's activity starts it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringTable.get(50914), uri);
                event.getActivity().startActivity(intent);
            } else {
                // Used whenever the version check fails, including when the package is not
                // installed.
                OpenUtil.openOnlineUrl(event.getActivity(), fallbackUrl);
            }
        }
    }

    /**
     * True only when the package named by StringTable is installed with versionCode 146 or higher;
     * for example 145 gives false and opens the fallback URL, while 146 gives true. A missing
     * package throws NameNotFoundException, which is logged and leaves the result false.
     */
    private boolean isUnionPaySupported(Context context) {
        boolean result = false;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(StringTable.get(50908), 0);
            if (packageInfo.versionCode >= 146) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

}
