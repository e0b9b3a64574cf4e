package com.alipay.alipaysecuritysdk.modules.device;

import com.alipay.alipaysecuritysdk.rds.v2.model.BaseNodeModel;

import org.json.JSONArray;

import java.util.List;

/** JSON helpers of the risk-data models. */
public class JsonUtils {
    /** Nodes are written through buildJsonNode, other values as they are. */
    public static JSONArray listToJson(List list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (Object o : list) {
                array.put(o instanceof BaseNodeModel ? ((BaseNodeModel) o).buildJsonNode() : o);
            }
        }
        return array;
    }
}
