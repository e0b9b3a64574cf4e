/*
 * Serializes one branch of the report tree into a JSONObject, keyed by the names in mapKeys.
 * Nothing in this class writes to its private map, so buildJsonNode returns an empty object.
 */
package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayNodeModel extends BaseNodeModel {

    private Map<String, Object> map = new HashMap<String, Object>();

    /**
     * These names decide which map entries buildJsonNode looks up and emits; an entry stored under
     * any other key is never written.
     */
    public final static String[] mapKeys = new String[]{

            StringTable.decode(22233),
            StringTable.decode(22234),
    };

    public AlipayNodeModel(Context context) {
        this();
    }

    private AlipayNodeModel() {
    }

    public void injectNodes() {
    }

    @Override
    public JSONObject buildJsonNode() {

        JSONObject jo = new JSONObject();

        for (String key : mapKeys) {

            Object o = map.get(key);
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
