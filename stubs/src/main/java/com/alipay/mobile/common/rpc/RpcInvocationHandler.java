/*
 * Stand-in for the RPC layer's proxy handler. Each call of an @OperationType method runs the
 * interceptors registered for the method's annotations, posts the operation type (header
 * "Operation-Type") and the JSON of its arguments as the interceptors leave them to the gateway URL
 * of the invoke context, and turns the response body into the method's return type. A gateway that
 * can't be reached gives an RpcException, and so does a gateway reply whose "Result-Status" header
 * is not 1000 (code and "Tips" message of the reply). Cookies the gateway sets (its session) are
 * sent back on later calls.
 */
package com.alipay.mobile.common.rpc;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.rpc.util.RpcInvokerUtil;
import com.alipay.mobile.common.transport.http.HeaderMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RpcInvocationHandler implements InvocationHandler {
    private static final CookieManager COOKIES = new CookieManager();
    private final Class<?> mInterface;
    private final RpcInvokeContext mContext;
    private final Map<Class<? extends Annotation>, List<RpcInterceptor>> mInterceptors;

    public RpcInvocationHandler(Class<?> clazz, RpcInvokeContext context,
                                Map<Class<? extends Annotation>, List<RpcInterceptor>> interceptors) {
        mInterface = clazz;
        mContext = context;
        mInterceptors = interceptors;
    }

    public RpcInvokeContext getRpcInvokeContext() {
        return mContext;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            if ("equals".equals(method.getName())) return proxy == args[0];
            if ("hashCode".equals(method.getName())) return System.identityHashCode(proxy);
            return mInterface.getName() + "@RpcProxy";
        }
        String operationType = RpcInvokerUtil.getOperationTypeValue(method, args);
        if (operationType == null) {
            throw new RpcException(RpcException.RESPONSE_ERROR, "no operation type on " + method);
        }
        ThreadLocal<Object> retValue = new ThreadLocal<>();
        ThreadLocal<Map<String, Object>> extParams = new ThreadLocal<>();
        extParams.set(new HashMap<>());
        byte[] request = null;
        try {
            for (Annotation a : method.getAnnotations()) {
                for (RpcInterceptor i : interceptors(a)) {
                    i.preHandle(proxy, retValue, null, mInterface, method, args, a, extParams);
                }
            }
            // the body is what the interceptors leave of the arguments
            request = JSON.toJSONBytes(args == null ? new Object[0] : args);
            byte[] response = post(operationType, request);
            for (Annotation a : method.getAnnotations()) {
                for (RpcInterceptor i : interceptors(a)) {
                    i.postHandle(proxy, retValue, response, mInterface, method, args, a);
                }
            }
            String body = new String(response, StandardCharsets.UTF_8);
            if (method.getReturnType() == void.class) return null;
            if (method.getReturnType() == String.class) return body;
            try {
                return JSON.parseObject(body, method.getGenericReturnType());
            } catch (RuntimeException e) {
                throw new RpcException(RpcException.RESPONSE_ERROR, "bad response for " + operationType, e);
            }
        } catch (RpcException e) {
            for (Annotation a : method.getAnnotations()) {
                for (RpcInterceptor i : interceptors(a)) {
                    i.exceptionHandle(proxy, retValue, request, mInterface, method, args, e, a);
                }
            }
            throw e;
        }
    }

    private List<RpcInterceptor> interceptors(Annotation annotation) {
        List<RpcInterceptor> list = mInterceptors.get(annotation.annotationType());
        return list == null ? java.util.Collections.<RpcInterceptor>emptyList() : list;
    }

    private byte[] post(String operationType, byte[] body) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(mContext.getGwUrl());
            connection = (HttpURLConnection) url.openConnection();
            for (Map.Entry<String, List<String>> cookie : COOKIES.get(url.toURI(), new HashMap<>()).entrySet()) {
                for (String value : cookie.getValue()) connection.addRequestProperty(cookie.getKey(), value);
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout((int) Math.min(Integer.MAX_VALUE, mContext.getTimeout()));
            connection.setReadTimeout((int) Math.min(Integer.MAX_VALUE, mContext.getTimeout()));
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Operation-Type", operationType);
            synchronized (mContext.getRequestHeaders()) {
                for (Map.Entry<String, String> header : mContext.getRequestHeaders().entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            HeaderMap responseHeaders = new HeaderMap();
            for (Map.Entry<String, List<String>> h : connection.getHeaderFields().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) responseHeaders.put(h.getKey(), h.getValue().get(0));
            }
            mContext.setResponseHeaders(responseHeaders);
            COOKIES.put(url.toURI(), connection.getHeaderFields());
            if (status / 100 != 2) {
                throw new RpcException(RpcException.SERVER_ERROR, "gateway answered HTTP " + status + " for " + operationType);
            }
            String resultStatus = connection.getHeaderField("Result-Status");
            if (resultStatus != null && !"1000".equals(resultStatus)) {
                throw new RpcException(Integer.parseInt(resultStatus), connection.getHeaderField("Tips"));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
                return buffer.toByteArray();
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new RpcException(RpcException.NETWORK_ERROR, "gateway " + mContext.getGwUrl() + " not reachable: " + e.getMessage(), e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
