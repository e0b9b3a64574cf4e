/*
 * Groups four child node models into one JSONObject. injectNodes stores them in the map, and
 * buildJsonNode asks each one to serialize itself, placing the nested objects under the mapKeys
 * names. The children are typed as BaseNodeModel, so any node model can be attached in any slot.
 */
package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkNodeModel extends BaseNodeModel {

    private Map<String, Object> map = new HashMap<String, Object>();

    private BaseNodeModel dev;
    private BaseNodeModel loc;
    private BaseNodeModel env;
    private BaseNodeModel usr;

    public final static String[] mapKeys = new String[]{

            StringTable.decode(76551),
            StringTable.decode(76552),
            StringTable.decode(76553),
            StringTable.decode(76554),
    };


    public SdkNodeModel(Context context) {
        this();
    }

    private SdkNodeModel() {
    }

    /**
     * Call before buildJsonNode. Each call replaces all four children, and a null child is stored
     * but left out of the output.
     */
    public void injectNodes(BaseNodeModel dev, BaseNodeModel loc, BaseNodeModel env, BaseNodeModel usr) {

        this.dev = dev;
        this.loc = loc;
        this.env = env;
        this.usr = usr;

        this.map.put(StringTable.decode(76555), dev);
        this.map.put(StringTable.decode(76556), loc);
        this.map.put(StringTable.decode(76557), env);
        this.map.put(StringTable.decode(76558), usr);

    }

    @Override
    public JSONObject buildJsonNode() {
        JSONObject jo = new JSONObject();

        for (String key : mapKeys) {

            Object o = map.get(key);
            // This class never stores String values, so in practice only the nested-node branch
            // below produces output.
            if (o != null && o instanceof String) {
                try {
                    jo.put(key, o);
                } catch (JSONException e) {
                }
            } else if (o != null && o instanceof BaseNodeModel) {
                try {
                    jo.put(key, ((BaseNodeModel) o).buildJsonNode());
                } catch (JSONException e) {
                }
            }
        }

        return jo;
    }
}
