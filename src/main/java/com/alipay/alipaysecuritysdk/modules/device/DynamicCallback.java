package com.alipay.alipaysecuritysdk.modules.device;

/** Callback of the dynamic device checks (DynamicTaskQueue): a check starts it, a response is its result. */
public interface DynamicCallback {
    void start();

    void onResult(String type, String dataId, String data);

    default void onCheck() {
        start();
    }

    default void onResponse(String type, String dataId, String data) {
        onResult(type, dataId, data);
    }
}
