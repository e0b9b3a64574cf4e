package com.alipay.alipaysecuritysdk.rds.v2.model.action;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.device.JsonUtils;
import com.alipay.alipaysecuritysdk.rds.v2.model.BaseNodeModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The user's actions on a page, in order, and the last one (type, value, flag, position). */
public class ActionNodeModel extends BaseNodeModel {
    private final List<BaseNodeModel> actions = new ArrayList<>();
    private int lastType;
    private String lastValue;
    private boolean lastFlag;
    private double lastX;
    private double lastY;

    public ActionNodeModel(Context context) {
    }

    public synchronized void addAction(BaseNodeModel action) {
        actions.add(action);
    }

    public synchronized void updateLastAction(int type, String value, boolean flag, double x, double y) {
        lastType = type;
        lastValue = value;
        lastFlag = flag;
        lastX = x;
        lastY = y;
    }

    @Override
    public synchronized JSONObject buildJsonNode() {
        JSONObject node = new JSONObject();
        try {
            node.put("actions", JsonUtils.listToJson(actions));
            node.put("lastType", lastType);
            node.put("lastValue", lastValue);
            node.put("lastFlag", lastFlag);
            node.put("lastX", lastX);
            node.put("lastY", lastY);
        } catch (JSONException ignored) {
        }
        return node;
    }
}
