/*
 * Stand-in for the app framework's RPC service: proxies for @OperationType client interfaces that
 * post to the gateway URL the host's settings name (see RpcInvocationHandler).
 */
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.service.CommonService;

import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RpcService extends CommonService {
    private final String mGatewayUrl;
    private final Map<Class<? extends Annotation>, List<RpcInterceptor>> mInterceptors = new ConcurrentHashMap<>();

    public RpcService(String gatewayUrl) {
        mGatewayUrl = gatewayUrl;
    }

    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> clazz) {
        RpcInvocationHandler handler = new RpcInvocationHandler(clazz, new RpcInvokeContext(mGatewayUrl), mInterceptors);
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, handler);
    }

    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        return ((RpcInvocationHandler) Proxy.getInvocationHandler(proxy)).getRpcInvokeContext();
    }

    public void addRpcInterceptor(Class<? extends Annotation> annotation, RpcInterceptor interceptor) {
        mInterceptors.computeIfAbsent(annotation, k -> new CopyOnWriteArrayList<>()).add(interceptor);
    }
}
