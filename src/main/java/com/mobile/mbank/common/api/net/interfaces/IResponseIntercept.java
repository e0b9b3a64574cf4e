package com.mobile.mbank.common.api.net.interfaces;

/**
 * Called after every completed call. RpcTaskWorkerImpl ignores the returned boolean.
 */
public interface IResponseIntercept {

    /**
     *
     * @param requestType 请求的服务名（operationType）
     * @param result 请求的结果
     */
    boolean responseIntercept(String requestType, Object result);
}
