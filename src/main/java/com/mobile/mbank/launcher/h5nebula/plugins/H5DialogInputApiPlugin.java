/*
 * Handles one H5 bridge action whose params carry a protocol string. Two protocol values open a
 * page through OpenUtil, two are ignored, and any other value gets a fixed reply through the
 * bridge. The bridge context is stored in a field on each call and used for those replies.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mobile.mbank.launcher.utils.OpenUtil;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class H5DialogInputApiPlugin extends H5SimplePlugin {
    private final List<String> eventList = new ArrayList<String>();
    /**
     * Overwritten on every handleEvent; both reply branches send through this field.
     */
    private H5BridgeContext bridgeContext;  //h5bridge

    /**
     * Registers the one action name; onPrepare passes the list to the filter.
     */
    public H5DialogInputApiPlugin() {
        eventList.add(StringTable.get(20327));
    }

    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.get(20328);
        config.className = H5DialogInputApiPlugin.class.getName();
        config.scope = StringTable.get(20329);
        config.setEvents(StringTable.get(20330));
        return config;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
        String action = event.getAction();
        if (action.equals(StringTable.get(20331))) {
            JSONObject params = event.getParam();
            // Null params mean no reply is sent at all.
            if (params != null) {
                params.getString(StringTable.get(20332));
                String title = params.getString(StringTable.get(20333));
                String protocol = params.getString(StringTable.get(20334));
                // getIntValue gives 0 when the key is absent, so only an explicit 1 passes true to
                // OpenUtil.
                int type = params.getIntValue(StringTable.get(20335));
                if (StringTable.get(20336).equals(protocol) || StringTable.get(20338).equals(protocol)) {
                    // The target is a prefix string joined with the protocol; that prefix, when
                    // matched on its own, takes the reply branch below.
                    OpenUtil.openH5CompreToIosApp(event.getActivity(), StringTable.get(20337) + protocol, title, type == 1);
                } else if (StringTable.get(20339).equals(protocol) || StringTable.get(20340).equals(protocol)) {
                    //此类协议不做处理
                } else if (StringTable.get(20337).equals(protocol)) {

                    // Sent when the protocol equals the prefix string alone; it differs from the
                    // fallback reply only in its second value.
                    JSONObject resultJson = new JSONObject();
                    resultJson.put(StringTable.get(20343), StringTable.get(20342));
                    resultJson.put(StringTable.get(20341), StringTable.get(20344));
                    //回调返回结果
                    this.bridgeContext.sendBridgeResult(resultJson);
                } else {
                    // Fallback for any other protocol, including a missing one, since a null
                    // protocol fails every equals check above.
                    JSONObject resultJson = new JSONObject();
                    resultJson.put(StringTable.get(20343), StringTable.get(20342));
                    resultJson.put(StringTable.get(20341), StringTable.get(20345));
                    //回调返回结果
                    this.bridgeContext.sendBridgeResult(resultJson);
                }
            }
        }
        // Returns true even when the action does not match or the params are null.
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(eventList);
    }
}
