/*
 * Records network and connectivity details when constructed. It uses one DeviceNetworkInfo.collect
 * snapshot plus SIM operator and network type lookups, and replaces each blank value with a shared
 * default string so missing data still yields a key. buildJsonNode then writes the mapKeys entries
 * whose values are Strings or JSONArrays, giving a flat JSONObject with no child nodes.
 */
package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.device.StringUtils2;
import com.alipay.alipaysecuritysdk.modules.device.DeviceNetworkInfo;
import com.alipay.alipaysecuritysdk.modules.device.DeviceInfo2;
import com.alipay.alipaysecuritysdk.modules.device.DeviceInfo3;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocNodeModel extends BaseNodeModel {

    private Map<String, Object> map = new HashMap<String, Object>();

    public final static String[] mapKeys = new String[]{

            StringTable.decode(36143),
            StringTable.decode(36144),
            StringTable.decode(36145),
            StringTable.decode(36146),
            StringTable.decode(36147),
            StringTable.decode(36148),
            StringTable.decode(36149),
            StringTable.decode(36150),
            StringTable.decode(36151),
            StringTable.decode(36152),
            StringTable.decode(36153),
            StringTable.decode(36154),
            StringTable.decode(36155),
            StringTable.decode(36156),
            StringTable.decode(36157),
    };

    public LocNodeModel(Context context) {
        this();

        // A single collect call supplies all the network fields read below, so they describe one
        // moment.
        DeviceNetworkInfo dni = DeviceNetworkInfo.collect(context);

        // The test is inverted: a blank wifiConnected value selects the first constant string, and
        // any non-blank value selects the second.
        this.map.put(StringTable.decode(36160),
                StringUtils2.isBlank(dni.wifiConnected) ? StringTable.decode(36158) : StringTable.decode(36159));
        // The DeviceNetworkInfo fields are read directly; each is checked for blankness below
        // before it is stored.
        final String bssid = dni.bssid;
        final String mac = dni.macAddress;
        final String ssid = dni.networkName;
        final String bluetooth = dni.bluetoothAddress;
        final String networkType = dni.networkType;
        final String carrier = dni.carrier;
        final String ip = dni.ipAddress;
        final String ssidB64 = dni.ssidBase64;
        final String rssi = dni.rssi;

        final String sim = DeviceInfo2.getSimOperatorName(context);
        final String network = DeviceInfo3.getNetworkType(context);

        // Blank values are replaced by a common default
        this.map.put(StringTable.decode(36162), StringUtils2.isBlank(bssid) ? StringTable.decode(36161) : bssid);
        this.map.put(StringTable.decode(36163), StringUtils2.isBlank(mac) ? StringTable.decode(36161) : mac);
        // An empty JSONArray is stored here, so when its key is in mapKeys it is emitted as an
        // empty array.
        this.map.put(StringTable.decode(36164), new JSONArray());
        this.map.put(StringTable.decode(36165), StringUtils2.isBlank(ssid) ? StringTable.decode(36161) : ssid);
        this.map.put(StringTable.decode(36166), StringUtils2.isBlank(bluetooth) ? StringTable.decode(36161) : bluetooth);
        this.map.put(StringTable.decode(36167), StringUtils2.isBlank(networkType) ? StringTable.decode(36161) : networkType);
        this.map.put(StringTable.decode(36168), StringUtils2.isBlank(carrier) ? StringTable.decode(36161) : carrier);
        this.map.put(StringTable.decode(36169), StringUtils2.isBlank(ip) ? StringTable.decode(36161) : ip);
        // This entry is never read from the device; it always holds the default string.
        this.map.put(StringTable.decode(36170), StringTable.decode(36161));
        this.map.put(StringTable.decode(36171), StringUtils2.isBlank(ssidB64) ? StringTable.decode(36161) : ssidB64);
        this.map.put(StringTable.decode(36172), StringUtils2.isBlank(rssi) ? StringTable.decode(36161) : rssi);
        this.map.put(StringTable.decode(36173), StringUtils2.isBlank(sim) ? StringTable.decode(36161) : sim);
        this.map.put(StringTable.decode(36174), StringUtils2.isBlank(network) ? StringTable.decode(36161): network);
        // currentTimeMillis autoboxes to a Long, which is neither a String nor a JSONArray, so
        // buildJsonNode does not write this entry.
        this.map.put(StringTable.decode(36175), System.currentTimeMillis());
    }

    private LocNodeModel() {
    }

    @Override
    public JSONObject buildJsonNode() {

        JSONObject jo = new JSONObject();

        for (String key : mapKeys) {

            Object o = map.get(key);

            // JSONArray is accepted so that the array stored in the constructor passes; every
            // other non-String type is dropped.
            if (o != null && (o instanceof String || o instanceof JSONArray)) {
                try {
                    jo.put(key, o);
                } catch (JSONException e) {
                }
            }
        }

        return jo;
    }
}
