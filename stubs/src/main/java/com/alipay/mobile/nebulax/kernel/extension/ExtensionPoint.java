/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.kernel.extension;

import com.alipay.mobile.nebulax.kernel.extension.resolver.ResultResolver;
import com.alipay.mobile.nebulax.kernel.node.Node;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

/**
 * Calls an extension interface on every extension registered for a node and resolves their results.
 * None are registered here, so a call resolves the empty result list (or gives the default value).
 */
public class ExtensionPoint<T> {
    private final Class<T> type;
    private Node node;
    private Object defaultValue;
    private ResultResolver resolver;

    private ExtensionPoint(Class<T> type) {
        this.type = type;
    }

    public static <T> ExtensionPoint<T> as(Class<T> type) {
        return new ExtensionPoint<>(type);
    }

    public ExtensionPoint<T> node(Node node) {
        this.node = node;
        return this;
    }

    public ExtensionPoint<T> defaultValue(Object value) {
        this.defaultValue = value;
        return this;
    }

    public ExtensionPoint<T> resolve(ResultResolver resolver) {
        this.resolver = resolver;
        return this;
    }

    public T create() {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object result = resolver != null ? resolver.resolve(new ArrayList<>()) : defaultValue;
            if (result == null && method.getReturnType() == boolean.class) {
                return false;
            }
            return result;
        }));
    }
}
