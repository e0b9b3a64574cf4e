/* Stand-in for the RPC layer's helper reading a client method's operation type. */
package com.alipay.mobile.common.rpc.util;

import com.alipay.mobile.framework.service.annotation.OperationType;

import java.lang.reflect.Method;

public class RpcInvokerUtil {
    public static String getOperationTypeValue(Method method, Object[] args) {
        OperationType type = method.getAnnotation(OperationType.class);
        return type == null ? null : type.value();
    }
}
