/*
 * Keeps one process-wide registry of interceptors for downlink message dispatch. The list behind
 * it is created lazily and synchronized. addInterceptor and removeInterceptor ignore null with a
 * warning. Both create the list on first use and catch any Throwable, so registration never throws
 * to the caller. refCallbackList hands out the raw field, which stays null until add or remove has
 * run once.
 */
package com.alipay.mobile.rome.syncservice.sync.interceptor;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SyncDispatchInterceptorRegister {
    private static SyncDispatchInterceptorRegister instance;

    /**
     * 下行消息分发的拦截器列表
     */
    private List<SyncDispatchInterceptor> interceptors;

    /**
     * The first check returns an existing instance without locking; the second check, inside the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static final SyncDispatchInterceptorRegister getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (SyncDispatchInterceptorRegister.class) {
            if (instance != null) {
                return instance;
            }
            instance = new SyncDispatchInterceptorRegister();
            return instance;
        }
    }

    /**
     * The list accepts duplicates, so adding the same interceptor twice registers it twice.
     */
    public void addInterceptor(SyncDispatchInterceptor interceptor) {
        if (interceptor == null) {
            LogUtils.w(StringTable.get(91520), StringTable.get(91521));
            return;
        }

        try {
            getCallbackList().add(interceptor);
            LogUtils.i(StringTable.get(91520), StringTable.get(91522) + interceptor.getClass().getName());
        } catch (Throwable e) {
            LogUtils.e(StringTable.get(91520), StringTable.get(91523) + e.toString(), e);
        }
    }

    /**
     * Package-private lazy getter; it locks on this registry, and the list starts with capacity 1.
     */
    List<SyncDispatchInterceptor> getCallbackList() {
        if (interceptors != null) {
            return interceptors;
        }

        synchronized (this) {
            if (interceptors != null) {
                return interceptors;
            }

            // synchronizedList makes each add and remove thread-safe, but anyone iterating the
            // list must hold the list's own lock while doing so.
            interceptors = Collections.synchronizedList(new ArrayList<SyncDispatchInterceptor>(1));
            return interceptors;
        }
    }

    /**
     * Returns the field without creating it, so callers must handle null when nothing has been
     * added or removed yet.
     */
    public List<SyncDispatchInterceptor> refCallbackList() {
        return interceptors;
    }

    /**
     * List.remove drops only the first element equal to the argument; an interceptor added twice
     * keeps one registration.
     */
    public void removeInterceptor(SyncDispatchInterceptor interceptor) {
        if (interceptor == null) {
            LogUtils.w(StringTable.get(91524), StringTable.get(91525));
            return;
        }

        try {
            // Goes through getCallbackList, so removing before any add creates an empty list.
            getCallbackList().remove(interceptor);

            LogUtils.i(StringTable.get(91524), StringTable.get(91526) + interceptor.getClass().getName());
        } catch (Throwable e) {
            LogUtils.e(StringTable.get(91524), StringTable.get(91527) + e.toString(), e);
        }
    }

    private SyncDispatchInterceptorRegister() {
    }
}
