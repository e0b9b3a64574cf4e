/*
 * Adapts java.util.Observer to a typed callback. update rejects a null payload or one that is not
 * a ConnectionEvent, logging a warning, and logs each accepted event before forwarding it to
 * onConnectionStateChanged, which subclasses implement. A Throwable from the callback is caught
 * and logged, so it never propagates back to the Observable that is notifying observers.
 */
package com.alipay.mobile.rome.longlinkservice;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.mobile.rome.longlinkservice.ConnectionEvent;

import app.scanner.M;

import java.util.Observable;
import java.util.Observer;

/**
 * 链接状态监听器，用于上层感知长链接状态
 */
public abstract class ConnectionListener implements Observer {
    @Override
    public void update(Observable observable, Object data) {
        String TAG = M.b(28709);
        // Only the payload decides the outcome; the observable argument is not used.
        if (data == null) {
            LoggerFactory.getTraceLogger().warn(TAG, M.b(28710));
            return;
        }
        if (!(data instanceof ConnectionEvent)) {
            LoggerFactory.getTraceLogger().warn(TAG, M.b(28711) + data.getClass().getName());
            return;
        }
        try {
            ConnectionEvent event = (ConnectionEvent) data;
            LoggerFactory.getTraceLogger().info(TAG, M.b(28712) + event.toString());
            onConnectionStateChanged(event);
        } catch (Throwable regError) {
            LoggerFactory.getTraceLogger().error(TAG, M.b(28713) + regError.toString(),regError);
        }
    }

    /**
     * 回调，当长链状态变化时
     *
     * @param event 状态变化
     */
    abstract public void onConnectionStateChanged(ConnectionEvent event);
}
