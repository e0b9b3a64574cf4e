package com.alipay.alipaysecuritysdk.api.service.model;

/** A device RPC response with the transfer status around it. */
public class WrapperedDeviceRpcResponse {
    private int resultStatus;
    private DeviceRpcResponse result;

    public int getResultStatus() { return resultStatus; }

    public void setResultStatus(int resultStatus) { this.resultStatus = resultStatus; }

    public DeviceRpcResponse getResult() { return result; }

    public void setResult(DeviceRpcResponse result) { this.result = result; }
}
