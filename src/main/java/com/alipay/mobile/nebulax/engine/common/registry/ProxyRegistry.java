/*
 * Process-wide registry of live engine proxies, grouped by each proxy's exact runtime class into
 * stacks of weak references so that registering a proxy does not keep it alive. Proxies are pushed
 * by register and removed by unregister, which AbstractEngineProxy.destroy calls. findTop returns
 * the most recently registered proxy still alive, and findByInstanceId searches by instance id.
 * All map and stack access happens under the singleton's lock.
 */
package com.alipay.mobile.nebulax.engine.common.registry;

import android.text.TextUtils;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;

import app.scanner.M;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ProxyRegistry {

    private static ProxyRegistry           instance;
    /**
     * Keyed by getClass(), not by interface or base type, so findTop(Base.class) does not see
     * proxies whose runtime class is a subclass of Base.
     */
    private Map<Class, Stack<WeakReference<EngineProxy>>> stacksByClass = new HashMap<>();

    private ProxyRegistry() {
    }

    private static String logTag;

    static {
        M.a(ProxyRegistry.class, 3348);
    }

    /**
     * Lazily creates the single instance. Being static and synchronized keeps two threads from
     * creating two instances.
     */
    public static synchronized ProxyRegistry getInstance() {
        if (instance == null) {
            instance = new ProxyRegistry();
        }
        return instance;
    }

    /**
     * Creates and stores an empty stack for a class on first use, even from a lookup, so this
     * never returns null. The lock is reentrant, so callers already holding it can nest here.
     */
    private Stack<WeakReference<EngineProxy>> getStack(Class clazz) {
        synchronized (this) {
            Stack<WeakReference<EngineProxy>> stack = stacksByClass.get(clazz);
            if (stack == null) {
                stack = new Stack<>();
                stacksByClass.put(clazz, stack);
            }
            return stack;
        }
    }

    public void register(EngineProxy proxy) {
        if (proxy == null) {
            NXLogger.d(logTag, M.b(110156));
            return;
        }
        NXLogger.d(logTag, M.b(110157) + proxy.getAppId() + M.b(110158) + proxy.hashCode() + M.b(110159) + proxy.getClass());
        synchronized (this) {
            getStack(proxy.getClass()).push(new WeakReference<EngineProxy>(proxy));
        }
    }

    public void unregister(EngineProxy proxy) {
        if (proxy == null) {
            NXLogger.d(logTag, M.b(110160));
            return;
        }
        NXLogger.d(logTag, M.b(110161) + proxy.getAppId() + M.b(110162) + proxy.hashCode() + M.b(110163) +
                proxy.getClass());
        synchronized (this) {
            Stack<WeakReference<EngineProxy>> stack = getStack(proxy.getClass());
            if (stack.isEmpty()) {
                return;
            }
            WeakReference<EngineProxy> target = null;
            for (WeakReference<EngineProxy> proxyWeakReference : stack) {
                // Matches by identity, and the last matching entry wins, so a proxy registered
                // twice loses only its newest entry per call.
                if (proxyWeakReference != null && proxyWeakReference.get() == proxy) {
                    target = proxyWeakReference;
                }
            }
            if (target != null) {
                stack.remove(target);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public EngineProxy findByInstanceId(Class clazz, String instanceId) {
        synchronized (this) {
            Stack<WeakReference<EngineProxy>> stack = getStack(clazz);
            if (stack.isEmpty()) {
                return null;
            }
            // Scans oldest first and skips cleared references. The first live proxy with an equal
            // instance id is returned, and null matches null.
            for (WeakReference<EngineProxy> proxyWeakReference : stack) {
                if (proxyWeakReference != null && proxyWeakReference.get() != null && TextUtils.equals(proxyWeakReference.get().getInstanceId(), instanceId)) {
                    return proxyWeakReference.get();
                }
            }
            return null;
        }
    }

    public EngineProxy findTop(Class clazz) {
        synchronized (this) {
            Stack<WeakReference<EngineProxy>> stack = getStack(clazz);
            // Cleared references at the top are popped permanently, so later calls do not see them
            // again. Returns null when no live proxy remains.
            while (!stack.isEmpty()) {
                WeakReference<EngineProxy> topRef = stack.peek();
                if (topRef != null) {
                    if (topRef.get() != null) {
                        return topRef.get();
                    }
                }
                stack.pop();
            }
            return null;
        }
    }
}
