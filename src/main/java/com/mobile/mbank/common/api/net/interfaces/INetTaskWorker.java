package com.mobile.mbank.common.api.net.interfaces;

import com.mobile.mbank.common.api.model.request.BaseRequest;

/**
 * Worker behind RpcTaskHelper. RpcTaskHelper calls init once before use. In RpcTaskWorkerImpl, the
 * other methods are no-ops until init has run.
 */
public interface INetTaskWorker {

    /**
     * 初始化工作
     */
    void init();

    /**
     * 添加请求拦截器
     * @param intercept
     */
    void addRequestIntercept(IRequestIntercept intercept);

    /**
     * 添加返回拦截器
     * @param intercept
     */
    void addResponseIntercept(IResponseIntercept intercept);

    /**
     * 删除请求拦截器
     * @param intercept
     */
    void removeRequestIntercept(IRequestIntercept intercept);

    /**
     * 删除返回拦截器
     * @param intercept
     */
    void removeResponseIntercept(IResponseIntercept intercept);

    /**
     * 添加rpc client类
     * @param cls
     */
    void addRpcClient(Class cls);

    /**
     * 执行rpc操作
     * @param request
     * @param cls
     * @param callback
     */
    void performTask(BaseRequest request, Class cls, IResponseCallback callback);

}
