/*
 * Serializes the String entries of its private map under the three mapKeys names. Nothing in this
 * class puts into the map, so buildJsonNode returns an empty object.
 */
package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaobaoNodeModel extends BaseNodeModel {

    private Map<String, Object> map = new HashMap<String, Object>();

    public final static String[] mapKeys = new String[]{

            StringTable.decode(50324),
            StringTable.decode(50325),
            StringTable.decode(50326),
    };

    public TaobaoNodeModel( Context context) {
        this();
    }

    private TaobaoNodeModel() {
    }

    @Override
    public JSONObject buildJsonNode() {

        JSONObject jo = new JSONObject();

        for (String key : mapKeys) {

            Object o = map.get(key);
            // Only Strings are emitted; unlike most other node models, this one has no branch for
            // nested nodes.
            if (o != null && o instanceof String) {
                try {
                    jo.put(key, o);
                } catch (JSONException e) {
                }
            }
        }

        return jo;
    }
}
