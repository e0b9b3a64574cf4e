package com.alipay.alipaysecuritysdk.rds.v2.model;

import org.json.JSONObject;

/** A node of the risk-data tree; each node writes itself as a JSON object. */
public abstract class BaseNodeModel {
    public abstract JSONObject buildJsonNode();
}
