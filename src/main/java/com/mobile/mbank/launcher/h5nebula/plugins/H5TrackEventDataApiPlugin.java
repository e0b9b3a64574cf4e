/*
 * Records an analytics event requested by an H5 page. trackEvent validates the parameters and
 * converts the optional data object into a map. Unless the action equals one excluded value, it
 * adds a device identifier and a push key from the cached user, then hands action and map to
 * BehavorUtil. The page gets a success object back; an empty action gets an error object instead.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.UserBodyBean;
import com.mobile.mbank.common.api.utils.BehavorUtil;
import com.mobile.mbank.common.api.utils.DeviceUtil;
import com.mobile.mbank.h5service.api.JsApiChecker;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Map;

public class H5TrackEventDataApiPlugin extends H5SimplePlugin {

    private final ArrayList<String> eventNames = new ArrayList<String>();

    public H5TrackEventDataApiPlugin() {
        eventNames.add(StringTable.get(86762));
    }

    /**
     * 获取配置信息
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.get(86763);
        config.className = H5TrackEventDataApiPlugin.class.getName();
        config.scope = StringTable.get(86764);
        config.setEvents(StringTable.get(86765));
        return config;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // Returns true for every action, though only the registered one is processed.
        if (event.getAction().equals(StringTable.get(86781))) {
            trackEvent(event, context);
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(eventNames);
    }

    private void trackEvent(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();

        if (JsApiChecker.checkParamsValid(param, context, JsApiChecker.create()
                .withString(StringTable.get(86766), true)
                .withJSONObject(StringTable.get(86767), false)
                .build())) {

            // After validation the action is still checked for emptiness; an empty value takes the
            // else branch, which sends an error result and records nothing.
            if (!TextUtils.isEmpty(event.getParam().getString(StringTable.get(86766)))) {
                String action = event.getParam().getString(StringTable.get(86766));
                JSONObject dataJson = event.getParam().getJSONObject(StringTable.get(86767));
                MPLogger.debug(StringTable.get(86772), StringTable.get(86770) + action + StringTable.get(86771) + dataJson);

                // Without a data object no event is recorded, yet the success result below is
                // still sent.
                if (dataJson != null && !TextUtils.isEmpty(dataJson.toJSONString())) {
                    // A new map parsed from the JSON text, so the entries added below do not touch
                    // the page's parameter object.
                    Map<String, String> dataBundle = JSON.parseObject(dataJson.toJSONString(), Map.class);
                    // For the one action equal to this StringTable value the enrichment is
                    // skipped, but the event is still recorded without the device and push fields.
                    if (dataBundle != null && !TextUtils.equals(StringTable.get(86773), action)) {
                        // The device id comes from the application context, so it does not depend
                        // on the page's activity.
                        String utInfoId = DeviceUtil.getUtdid(LauncherApplicationAgent.getInstance().getApplicationContext());
                        dataBundle.put(StringTable.get(86774), utInfoId);
                        BaseResponseBean userBean = AppCache.getInstance().getUserBean();
                        // pushMsgKey is added only when a user is cached and has a body; the cast
                        // requires that body to be a UserBodyBean.
                        if (userBean != null && userBean.body != null) {
                            Object bodyObject = userBean.body;
                            String pushMsgKey = ((UserBodyBean) bodyObject).pushMsgKey;
                            dataBundle.put(StringTable.get(86775), pushMsgKey);
                        }
                    }
                    BehavorUtil.getInstance().addEvent(action, dataBundle);
                }
                JSONObject resultMessage = new JSONObject();
                resultMessage.put(StringTable.get(86776), true);
                resultMessage.put(StringTable.get(86769), StringTable.get(86777));
                resultMessage.put(StringTable.get(86768), StringTable.get(86778));
                context.sendBridgeResult(resultMessage);
            } else {
                JSONObject resultMessage = new JSONObject();
                resultMessage.put(StringTable.get(86769), StringTable.get(86779));
                resultMessage.put(StringTable.get(86768), StringTable.get(86780));
                context.sendBridgeResult(resultMessage);
            }
        }
    }


}
