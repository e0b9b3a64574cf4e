package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The page's side of a call in tests: keeps every answer a plugin sends, in order. */
public class RecordingBridgeContext implements H5BridgeContext {

    public final List<JSONObject> answers = new ArrayList<>();

    @Override
    public boolean sendBridgeResult(JSONObject result) {
        return answers.add(result);
    }

    @Override
    public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
        return answers.add(result);
    }

    @Override
    public void sendToWeb(String action, JSONObject param, H5CallBack callBack) {
    }
}
