/*
 * Fans each non-null packet out to six registered handlers. handle asks every handler whether it
 * accepts the packet, and for each one that does it queues a DispatchTask on a shared
 * single-thread executor. Because the executor is static and has one thread, queued handler work
 * from every dispatcher instance runs one task at a time, off the caller's thread. A runtime
 * exception in one handler is logged and does not stop later tasks.
 */
package com.mpaas.mobile.rome.syncsdk.transport.handlers;

import app.scanner.StringTable;

import com.mpaas.mobile.rome.syncsdk.service.SyncServiceController;
import com.mpaas.mobile.rome.syncsdk.transport.packet.Packet;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class MessageDispatcher implements PacketListener {
    private static final String TAG = null;

    static {
        StringTable.init(MessageDispatcher.class, 2529);
    }

    /**
     * Static, so all dispatcher instances share it. It is created on first use and recreated
     * whenever it is found shut down or terminated.
     */
    private static ExecutorService executor;
    private final SyncServiceController service;
    /**
     * Keyed by the handler itself, so the map acts as a set. The iteration order of its values is
     * not fixed, so handlers that accept the same packet may be queued in any order.
     */
    private final Map<Object, PacketListener> handlers = new ConcurrentHashMap();

    private final class DispatchTask implements Runnable {
        private Packet message;
        PacketListener handler;

        public DispatchTask(PacketListener handler, Packet message) {
            this.message = message;
            this.handler = handler;
        }

        @Override
        public final void run() {
            try {
                handler.handle(message);
            } catch (RuntimeException e) {
                SyncLogger.warn(TAG, "Handler failed to process packet: " + e);
            }
        }
    }

    public MessageDispatcher(SyncServiceController service) {
        this.service = service;
        registerHandlers();
    }

    private void registerHandlers() {
        ResetHandler resetHandler = new ResetHandler(service);
        HeartbeatHandler heartbeatHandler = new HeartbeatHandler(service);
        BinaryDataHandler binaryDataHandler = new BinaryDataHandler(service);
        PushMessageHandler messageHandler = new PushMessageHandler(service);
        SequenceHandler sequenceHandler = new SequenceHandler(service);
        InitReturnHandler initReturnHandler = new InitReturnHandler(service);
        handlers.put(resetHandler, resetHandler);
        handlers.put(heartbeatHandler, heartbeatHandler);
        handlers.put(binaryDataHandler, binaryDataHandler);
        handlers.put(messageHandler, messageHandler);
        handlers.put(sequenceHandler, sequenceHandler);
        handlers.put(initReturnHandler, initReturnHandler);
    }

    /**
     * Synchronized so that two calls on the same dispatcher cannot both find a dead executor and
     * each create a new one.
     */
    private synchronized void submitTask(Runnable dispatchTask) {
        SyncLogger.info(TAG, StringTable.decrypt(102845));
        if (executor == null || executor.isTerminated() || executor.isShutdown()) {
            SyncLogger.warn(TAG, StringTable.decrypt(102846));
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable r) {
                    return new Thread(r, StringTable.decrypt(42564));
                }
            });
        }
        executor.submit(dispatchTask);
    }

    @Override
    public final boolean accepts(Packet message) {
        return message != null;
    }

    @Override
    public final void handle(Packet packet) {
        for (PacketListener handler : handlers.values()) {
            if (handler.accepts(packet)) {
                submitTask(new DispatchTask(handler, packet));
            }
        }
    }
}
