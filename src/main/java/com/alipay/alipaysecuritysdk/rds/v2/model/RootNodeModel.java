/*
 * Top of the report tree: injectNodes attaches an AlipayNodeModel and a TaobaoNodeModel.
 * buildJsonNode serializes each one by calling its own buildJsonNode and nests the results under
 * the names in mapKeys.
 */
package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RootNodeModel extends BaseNodeModel {

    private Map<String, Object> map = new HashMap<String, Object>();

    private AlipayNodeModel alipay;
    private TaobaoNodeModel taobao;

    public final static String[] mapKeys = new String[]{
            StringTable.decode(14760),
            StringTable.decode(14761),
    };

    public RootNodeModel(Context context) {
        this();
    }

    private RootNodeModel() {
    }

    /**
     * Must run before buildJsonNode; without it the map is empty and the result is an empty
     * object. Null arguments are stored but skipped on output.
     */
    public void injectNodes(AlipayNodeModel alipay, TaobaoNodeModel taobao) {

        this.alipay = alipay;
        this.taobao = taobao;

        this.map.put(StringTable.decode(14762), alipay);
        this.map.put(StringTable.decode(14763), taobao);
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
                    // Each child is serialized at call time, so repeated calls reflect the
                    // children's current state.
                    jo.put(key, ((BaseNodeModel) o).buildJsonNode());
                } catch (JSONException e) {
                }
            }
        }

        return jo;
    }
}
