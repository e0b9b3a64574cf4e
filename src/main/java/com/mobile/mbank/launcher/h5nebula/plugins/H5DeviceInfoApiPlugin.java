/*
 * Answers five H5 bridge actions with device and environment details as JSON. handleEvent compares
 * the action with five names from the string table and routes it to one sender per action. Each
 * sender builds a fresh JSONObject and replies through the given bridge context. The only shared
 * state is the event list, which the constructor fills and onPrepare hands to the filter.
 * sendDeviceInfo and sendScreenInfo check the bridge for null before replying, while the other
 * senders call it directly.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mobile.mbank.common.api.data.AppPreference;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.DeviceUtil;
import com.mobile.mbank.common.api.utils.YnetAppUtils;
import com.mobile.mbank.common.api.utils.YnetDeviceIdUtils;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class H5DeviceInfoApiPlugin extends H5SimplePlugin {
    /**
     * Five action names, filled in the constructor and registered with the event filter in
     * onPrepare.
     */
    private final List<String> eventList = new ArrayList<String>();

    public H5DeviceInfoApiPlugin() {
        eventList.add(StringTable.get(71139));
        eventList.add(StringTable.get(71140));
        eventList.add(StringTable.get(71141));
        eventList.add(StringTable.get(71142));
        eventList.add(StringTable.get(71143));
    }

    /**
     * setEvents is called once for each of the five action names.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.get(71144);
        config.className = H5DeviceInfoApiPlugin.class.getName();
        config.scope = StringTable.get(71145);
        config.setEvents(StringTable.get(71146));
        config.setEvents(StringTable.get(71147));
        config.setEvents(StringTable.get(71148));
        config.setEvents(StringTable.get(71149));
        config.setEvents(StringTable.get(71150));
        return config;
    }

    /**
     * Replies with a numeric 0 and two fixed strings; the event is not read.
     */
    private void sendPlaceholderInfo(H5Event event, H5BridgeContext bridge) {
        JSONObject resultJson = new JSONObject();
        resultJson.put(StringTable.get(71151), 0);
        resultJson.put(StringTable.get(71152), StringTable.get(71153));
        resultJson.put(StringTable.get(71154), StringTable.get(71155));
        bridge.sendBridgeResult(resultJson);
    }

    /**
     * Reads the raw pixel size of the default display into DisplayMetrics; here the sizes are sent
     * as strings, while sendScreenInfo sends numbers and dp values.
     */
    private void sendDeviceInfo(H5Event event, H5BridgeContext bridge) {
        Activity activity = event.getActivity();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        //设置结果信息Json
        //1.获取应用版本号
        String appVersion = DeviceUtil.getVersionName(event.getActivity());
        //2.获取系统版本号
        String systemVersion = DeviceUtil.getDeviceSystemVersion();
        //3.UTDID
        String utdid = DeviceUtil.getUtdid(event.getActivity());
        //4.获取手机品牌
        String deviceBrand = DeviceUtil.getDeviceBrand();
        //5.ip
        String ipAddress = DeviceUtil.getIPAddress(event.getActivity());
        //6.手机型号
        String device = DeviceUtil.getSystemModel();

        // Several values (version name, brand, model, system version, UTDID) are added again
        // further down under other keys, so the reply carries them twice.
        JSONObject resultJson = new JSONObject();

        resultJson.put(StringTable.get(71156), appVersion);
        resultJson.put(StringTable.get(71157), systemVersion);
        resultJson.put(StringTable.get(71158), utdid);
        resultJson.put(StringTable.get(71159), deviceBrand);
        resultJson.put(StringTable.get(71160), device);
        resultJson.put(StringTable.get(71161), ipAddress);
        // Root status goes in as a Boolean object, so it serializes as true or false.
        Boolean isRoot = DeviceUtil.isRoot();
        resultJson.put(StringTable.get(71162), isRoot);
        String storedValue = AppPreference.getInstance().getSharePreferences(StringTable.get(71163), StringTable.get(71164));
        resultJson.put(StringTable.get(71165), storedValue);
        //屏幕宽度
        String width = String.valueOf(widthPixels);
        // Width and height are sent as decimal strings; for example 1080 becomes "1080".
        resultJson.put(StringTable.get(71166), width);
        //屏幕高度
        String height = String.valueOf(heightPixels);
        resultJson.put(StringTable.get(71167), height);
        //mac地址
        LauncherApplicationAgent launcherApplicationAgent = LauncherApplicationAgent.getInstance();
        // The MAC lookup uses the application context rather than the activity.
        Context applicationContext = launcherApplicationAgent.getApplicationContext();
        String macAddress = DeviceUtil.getMacAddress(applicationContext);
        resultJson.put(StringTable.get(71168), macAddress);
        //的当前应用版本信息
        resultJson.put(StringTable.get(71156), String.valueOf(DeviceUtil.getVersionName(activity)));
        //的当前用户隐私政策是否已经同意
        if (QuinoxlessPrivacyUtil.isUserAgreed(activity)) {
            // This extra version entry is added only after the user has agreed to the privacy
            // policy; otherwise the key is absent.
            String act = String.valueOf(DeviceUtil.getVersionName(activity));
            resultJson.put(StringTable.get(71169), act);
        }

        // Second set of device fields, several of which repeat values already sent; the last three
        // pairs are fixed strings.
        resultJson.put(StringTable.get(71170), DeviceUtil.getDeviceBrand());
        resultJson.put(StringTable.get(71171), DeviceUtil.getSystemModel());
        resultJson.put(StringTable.get(71172), YnetAppUtils.getSystemModel());
        resultJson.put(StringTable.get(71173), YnetDeviceIdUtils.getDiviceInfoIMEI());
        resultJson.put(StringTable.get(71174), utdid);
        resultJson.put(StringTable.get(71175), DeviceUtil.getDeviceBoard());
        resultJson.put(StringTable.get(71176), DeviceUtil.getDeviceSystemVersion());
        resultJson.put(StringTable.get(71177), StringTable.get(71178));
        resultJson.put(StringTable.get(71179), StringTable.get(71180));
        resultJson.put(StringTable.get(71181), StringTable.get(71182));
        // With a null bridge the details are gathered but never sent.
        if (bridge != null) {
            bridge.sendBridgeResult(resultJson);
        }
    }

    //获取utdid
    private void sendUtdid(H5Event event, H5BridgeContext bridge) {
        //3.UTDID
        String utdid = DeviceUtil.getUtdid(event.getActivity());
        // Uses the same UTDID source as sendDeviceInfo and adds two fixed status strings; the
        // bridge is used without a null check.
        JSONObject resultJson = new JSONObject();
        resultJson.put(StringTable.get(71183), utdid);
        resultJson.put(StringTable.get(71184), StringTable.get(71185));
        resultJson.put(StringTable.get(71186), StringTable.get(71187));
        bridge.sendBridgeResult(resultJson);
    }

    //获取网络类型
    private void sendNetworkType(H5Event event, H5BridgeContext bridge) {
        // Key names are held in locals so the success and failure paths write the same three keys.
        String resultKEY = StringTable.get(71188);
        String resultMessage = StringTable.get(71189);
        String network_type = StringTable.get(71190);
        JSONObject resultJson = new JSONObject();

        // If anything in the try throws, the catch writes fixed failure strings under the same
        // keys and still sends a reply.
        try {
            LauncherApplicationAgent launcherApplicationAgent = LauncherApplicationAgent.getInstance();
            Context applicationContext = launcherApplicationAgent.getApplicationContext();
            resultJson.put(network_type, YnetAppUtils.getNetworkType(applicationContext));
            resultJson.put(resultMessage, StringTable.get(71191));
            resultJson.put(resultKEY, StringTable.get(71192));

            bridge.sendBridgeResult(resultJson);
        } catch (Exception e) {
            resultJson.put(network_type, StringTable.get(71193));
            resultJson.put(resultMessage, StringTable.get(71194));
            resultJson.put(resultKEY, StringTable.get(71195));
            bridge.sendBridgeResult(resultJson);
            e.printStackTrace();
        }
    }

    //获取屏幕信息
    private void sendScreenInfo(H5Event event, H5BridgeContext bridge) {
        // Raw pixels are read as in sendDeviceInfo, but here they are sent both as plain numbers
        // and converted to dp.
        Activity activity = event.getActivity();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        JSONObject resultJson = new JSONObject();
        String systemVersion = DeviceUtil.getDeviceSystemVersion();
        resultJson.put(StringTable.get(71196), systemVersion);
        String device = DeviceUtil.getDeviceModel();
        resultJson.put(StringTable.get(71197), device);
        // Width and height are converted through DensityUtil.px2dp with the activity as context.
        int width = DensityUtil.px2dp(event.getActivity(), widthPixels);
        resultJson.put(StringTable.get(71198), width);
        int height = DensityUtil.px2dp(event.getActivity(), heightPixels);
        resultJson.put(StringTable.get(71199), height);
        resultJson.put(StringTable.get(71200), widthPixels);
        resultJson.put(StringTable.get(71201), heightPixels);
        resultJson.put(StringTable.get(71202), StringTable.get(71203));
        resultJson.put(StringTable.get(71204), StringTable.get(71205));

        // Brand comes straight from Build.BRAND here, while sendDeviceInfo uses
        // DeviceUtil.getDeviceBrand.
        String brand = android.os.Build.BRAND;
        resultJson.put(StringTable.get(71206), brand);
        resultJson.put(StringTable.get(71207), StringTable.get(71208));
        resultJson.put(StringTable.get(71209), StringTable.get(71210));

        if (bridge != null) {
            bridge.sendBridgeResult(resultJson);
        }
    }

    /**
     * Actions are checked in order; an unmatched action sends nothing but still returns true, so
     * the event counts as handled.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        if (action.equals(StringTable.get(71215))) {
            //获取屏幕信息
            sendScreenInfo(event, bridgeContext);
        } else if (action.equals(StringTable.get(71214))) {
            //获取网络类型
            sendNetworkType(event, bridgeContext);
        } else if (action.equals(StringTable.get(71213))) {
            sendUtdid(event, bridgeContext);
        } else if (action.equals(StringTable.get(71212))) {
            sendPlaceholderInfo(event, bridgeContext);
        } else if (action.equals(StringTable.get(71211))) {
            sendDeviceInfo(event, bridgeContext);
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(eventList);
    }

    /**
     * Only defers to the base class; this plugin registers nothing that needs undoing.
     */
    @Override
    public void onRelease() {
        super.onRelease();
    }
}
