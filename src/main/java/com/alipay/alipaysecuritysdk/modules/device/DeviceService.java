package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.model.DynamicModel;

/** The dynamic-detection service (DynamicManager): dispatches commands and sends device requests. */
public interface DeviceService {
    void dispatch(String appName, String dynamicData);

    String sendDynamicRequest(Context context, String dynamicData, String dynamicTrace, String dynamicNum, String dynamicCmd);

    int handleDeviceRequest(Context context, DynamicModel dynamicModel);

    void scheduleDynamicCheck();
}
