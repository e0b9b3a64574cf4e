/*
 * Hands worker threads in a lite process typed IPC proxies once the IPC service is bound and
 * ready. prepare() creates the static IpcClient for IpcCallServer and starts binding.
 * getIpcProxy() then blocks until the service manager is ready, the binding exists and
 * LiteIpcCallManager holds the remote IIPCManager. IpcCallConn runs that init on the async
 * handler, then sets managerReady and calls notifyAll on the IpcCallClient class monitor, which
 * both wait helpers share. Without prepare(), ipcClient stays null and the waits are skipped.
 */
package com.alipay.mobile.liteprocess.ipc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.alipay.mobile.common.ipc.api.IPCContextManager;
import com.alipay.mobile.common.ipc.api.aidl.IIPCManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.liteprocess.Config;
import com.alipay.mobile.liteprocess.LiteProcessClientManager;
import com.alipay.mobile.liteprocess.Util;

import app.scanner.M;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * IPCCALL客户端
 *
 */
public class IpcCallClient {

    static class IpcCallConn implements ServiceConnection {

        private IIPCManager ipcManager = null;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LoggerFactory.getTraceLogger().debug(M.b(24980), M.b(24981));

            // A null binder asks for a rebind without notifying, so threads waiting on the class
            // monitor stay blocked until a later connection completes init.
            if (binder == null) {
                ipcClient.rebind();
                return;
            }

            ipcManager = IIPCManager.Stub.asInterface(binder);
            ipcClient.setBind(true);

            //初始化LiteServiceCall失败时不应该影响到主流程
            LiteProcessClientManager.getAsyncHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LiteIpcCallManager.getInstance().init(Util.getContext(), ipcManager);
                        LoggerFactory.getTraceLogger().debug(M.b(48351), M.b(48352) + ipcManager);
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().warn(M.b(48353), M.b(48354) + Log.getStackTraceString(e));
                    }

                    // Set after the catch so waiters are released even when init throws;
                    // getIpcProxy may then return null.
                    managerReady.set(true);
                    synchronized (IpcCallClient.class) {
                        IpcCallClient.class.notifyAll();
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LoggerFactory.getTraceLogger().debug(M.b(24982), M.b(24983));
            ipcManager = null;
            ipcClient.setBind(false);
            ipcClient.rebind();
            // Cleared so the next getIpcProxy waits again until the rebound connection finishes
            // init.
            managerReady.set(false);
        }
    }

    private static boolean prepared = false;

    private static IpcClient ipcClient;

    private static AtomicBoolean managerReady = new AtomicBoolean(false);

    /**
     * isBind is rechecked under the class lock before binding. wait() releases the lock so the
     * connection runnable can acquire it and notify. Exceptions, including interruption, are only
     * logged, and the caller continues.
     */
    private static void bindAndWait() {
        if (ipcClient == null) {
            LoggerFactory.getTraceLogger().warn(M.b(83970), M.b(83971));
            return;
        }

        if (!ipcClient.isBind()) {
            synchronized (IpcCallClient.class) {
                if (!ipcClient.isBind()) {
                    ipcClient.bind();
                    //等待ServiceConnection调用。
                    try {
                        LoggerFactory.getTraceLogger().debug(M.b(83972), M.b(83973));
                        IpcCallClient.class.wait();
                        LoggerFactory.getTraceLogger().debug(M.b(83974), M.b(83975));
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().warn(M.b(83976), M.b(83977) + Log.getStackTraceString(e));
                    }
                }
            }
        }
    }

    private static void waitForManager() {
        // With Config.LITE_WAIT_IPCMANAGER false, callers may reach LiteIpcCallManager before its
        // init has finished.
        if (ipcClient == null || !Config.LITE_WAIT_IPCMANAGER) {
            LoggerFactory.getTraceLogger().info(M.b(83984), M.b(83985));
            return;
        }

        if (!managerReady.get()) {
            synchronized (IpcCallClient.class) {
                if (!managerReady.get()) {
                    //等待ServiceConnection调用。
                    try {
                        LoggerFactory.getTraceLogger().debug(M.b(83978), M.b(83979));
                        IpcCallClient.class.wait();
                        LoggerFactory.getTraceLogger().debug(M.b(83980), M.b(83981));
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().warn(M.b(83982), M.b(83983) + Log.getStackTraceString(e));
                    }
                }
            }
        }
    }

    @WorkerThread
    public static <T> T getIpcProxy(Class<T> ipcClz) {

        // ServiceConnection callbacks arrive on the main thread, so blocking it in the waits below
        // could stall the very connection being waited for. The main thread is let through only
        // when already bound and the service is ready.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            String error = M.b(83986);
            if (ipcClient != null && ipcClient.isBind() && LiteProcessClientManager.isSrvReady()) {
                // already bound and ready: only logged
                LoggerFactory.getTraceLogger().warn(M.b(83987), error);
            } else {
                throw new IllegalStateException(error);
            }
        }

        // Order matters: service readiness, then binding, then manager init; each step can block.
        LiteProcessClientManager.waitIfNeeded();

        bindAndWait();

        waitForManager();

        IPCContextManager ipcContextManager = LiteIpcCallManager.getInstance().getIpcContextManager();
        // Null is returned when no context manager or IPC call manager exists yet.
        if (ipcContextManager != null && ipcContextManager.getIpcCallManager() != null) {
            return ipcContextManager.getIpcCallManager().getIpcProxy(ipcClz);
        }

        return null;
    }

    /**
     * Class-level synchronized, so concurrent calls create at most one IpcClient; outside a lite
     * process it only logs the caller's stack.
     */
    public synchronized static void prepare() {
        if (!Util.isLiteProcess()) {
            LoggerFactory.getTraceLogger().warn(M.b(83988), M.b(83989) + Log.getStackTraceString(new Throwable()));
            return;
        }

        if (prepared) {
            return;
        }

        prepared = true;
        // Reset before binding so waiters block until this connection's init completes.
        managerReady.set(false);

        LoggerFactory.getTraceLogger().debug(M.b(83990), M.b(83991));

        ipcClient = new IpcClient(IpcCallServer.class, new IpcCallConn());
        ipcClient.bind();

        LoggerFactory.getTraceLogger().debug(M.b(83992), M.b(83993));
    }
}
