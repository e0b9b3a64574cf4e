package com.alipay.alipaysecuritysdk.api.service.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/** The gateway's answer to a device data upload: success and the result data. */
public class DeviceRpcResponse {
    private boolean success;
    private Map<String, Object> resultData;

    public boolean isSuccess() { return success; }

    public void setSuccess(boolean success) { this.success = success; }

    public Map<String, Object> getResultData() { return resultData; }

    public void setResultData(Map<String, Object> resultData) { this.resultData = resultData; }

    @JSONField(serialize = false)
    public String getResultDataToJson() {
        return JSON.toJSONString(resultData);
    }
}
