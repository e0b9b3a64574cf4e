package com.alipay.alipaysecuritysdk.api.service;

import android.content.Context;

import com.alipay.alipaysecuritysdk.api.service.model.BehaviorRequest;
import com.alipay.alipaysecuritysdk.api.service.model.BehaviorResult;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceConfigRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceConfigResult;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcResponse;

import java.util.Map;

/** The security SDK's device RPC service (ServiceManager.TYPE_SERVICE_RPC). */
public interface RPCService {
    void initDataReportService(Context context, String userId, Map<String, String> extraInfo);

    void initConfigReportService(Context context, String userId, Map<String, String> extraInfo);

    void initBehaviorReportService(Context context, String userId, Map<String, String> extraInfo);

    DeviceConfigResult updateConfigData(DeviceConfigRequest request) throws Exception;

    DeviceRpcResponse updateStaticData(DeviceRpcRequest request) throws Exception;

    DeviceConfigResult updateSecInfoData(DeviceConfigRequest request) throws Exception;

    BehaviorResult uploadBehaviorData(BehaviorRequest request) throws Exception;
}
