/*
 * Ties the sync SDK's long-link state to Android system events. onInitialize registers a
 * network-info receiver, a screen-state receiver and this object as a tunnel-change listener, and
 * onFinish removes all three and drops the singleton. Screen events set
 * AppStatusUtils.SCREEN_STATUS, stop or start the long link through LongLinkServiceManager, then
 * recheck short-link mode. Tunnel-change notifications arrive in update, are handed to
 * SyncExecuteTask, and handleTunnelChange routes them to one of two callback chains based on the
 * new tunnel type. The started flag makes repeated lifecycle calls no-ops.
 */
package com.alipay.mobile.rome.syncsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alipay.mobile.common.transport.strategy.NetworkTunnelChangedListener;
import com.alipay.mobile.common.transport.strategy.NetworkTunnelStrategy;
import com.alipay.mobile.common.transport.strategy.TunnelChangeEventModel;
import com.alipay.mobile.rome.syncsdk.adapter.SyncMultiAppAdapter;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.service.LongLinkNetInfoReceiver;
import com.alipay.mobile.rome.syncsdk.transport.shortlink.SyncShortLinkModeManager;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.AppStatusUtils;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

import app.scanner.M;

import java.util.Observable;

/**
 * 消息同步Lifecycle，负责管理消息同步和长连接的状态
 */
public final class SyncSDKLifecycle extends ILifecycle implements NetworkTunnelChangedListener {

    /**
     * Lazily created by getInstance and volatile so the double-checked creation publishes a fully
     * built object; onFinish clears it, so the next getInstance builds a fresh instance with
     * started false.
     */
    private static volatile SyncSDKLifecycle instance;
    private final Context context;
    /**
     * Set by onInitialize and cleared by onFinish; calling either one again while the flag already
     * has that value returns at once.
     */
    private boolean started = false;//防止重复调用
    private BroadcastReceiver screenReceiver; //手机屏幕解锁状态广播接收

    // Keep a reference of net info receiver so we can add net info changed listeners to it.
    private LongLinkNetInfoReceiver netInfoReceiver;

    private SyncSDKLifecycle() {
        // Captured once here; the screen receiver later passes it to
        // LongLinkServiceManager.getInstance for both stopLink and startLink.
        context = AppContextHelper.getApplicationContext();
    }

    /**
     * 网络状态监听
     */
    private void registerNetInfoReceiver() {
        final String TAG = M.b(109194);
        LogUtils.i(TAG, M.b(109195));
        // Registration errors are logged and swallowed, so onInitialize still goes on to register
        // the screen receiver and the tunnel listener.
        try {
            netInfoReceiver = new LongLinkNetInfoReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(M.b(109196));
            AppContextHelper.getApplicationContext().registerReceiver(netInfoReceiver, intentFilter);
        } catch (Exception e) {
            LogUtils.e(TAG, M.b(109197) + e + M.b(109198));
        }
    }

    /**
     * 取消网络状态监听
     */
    private void unregisterNetInfoReceiver() {
        final String TAG = M.b(109210);
        LogUtils.i(TAG, M.b(109211));
        try {
            if (netInfoReceiver != null) {
                AppContextHelper.getApplicationContext().unregisterReceiver(netInfoReceiver);
                // Listeners attached through addNetInfoChangedListener are cleared here; a later
                // onInitialize creates a new receiver, so they must be added again.
                netInfoReceiver.removeAllNetInfoChangedListeners();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, M.b(109212) + e
                + M.b(109213));
        }
        // Cleared even when unregistering threw, which makes addNetInfoChangedListener drop
        // listeners until the next onInitialize.
        netInfoReceiver = null;
    }

    /**
     * 屏幕触发监听
     */
    private void registerScreenReceiver() {
        try {
            screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent intent) {

                    String msg =
                        M.b(94659) + intent.getAction() + M.b(94660)
                            + LinkManager.getImpl().getTypeConsiderMMTP();
                    LogUtils.i(M.b(94661), msg);

                    final String action = intent.getAction();
                    // One registered action marks the screen off and stops the link. The other
                    // marks it on and starts the link only while the app is in the foreground. Any
                    // other action returns early and skips the short-link check.
                    if (M.b(94662).equals(action)) {
                        AppStatusUtils.SCREEN_STATUS = AppStatusUtils.ScreenStatus.SCREEN_OFF;
                        // 暂停数据发送
                        LongLinkServiceManager.getInstance(context).stopLink();
                    } else {
                        if (!M.b(94663).equals(action)) {
                            return;
                        }
                        AppStatusUtils.SCREEN_STATUS = AppStatusUtils.ScreenStatus.SCREEN_ON;
                        if (AppStatusUtils.getCurrentAppStatus() == AppStatusUtils.AppStatus.FOREGROUND) {
                            // The current time in milliseconds is what gets passed to the monitor
                            // as its interval value.
                            String interval = String.valueOf(System.currentTimeMillis());
                            MonitorSyncLink.monitor(M.b(94664),
                                interval, M.b(94665), M.b(94665));
                            LongLinkServiceManager.getInstance(context).startLink();
                        }
                    }
                    // 检查短链模式
                    SyncShortLinkModeManager.getInstance().checkShortLinkMode();
                }
            };
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(M.b(109214));
            screenFilter.addAction(M.b(109215));
            AppContextHelper.getApplicationContext().registerReceiver(screenReceiver, screenFilter);
        } catch (Exception e) {
            LogUtils.e(M.b(109218), M.b(109216) + e
                + M.b(109217));
        }
    }

    /**
     * 取消触屏监听
     */
    private void unregisterScreenReceiver() {
        try {
            if (null != screenReceiver) {
                AppContextHelper.getApplicationContext().unregisterReceiver(screenReceiver);
                // Cleared only after a successful unregister; if unregisterReceiver throws, the
                // field keeps the old receiver.
                screenReceiver = null;
            }
        } catch (Exception e) {
            LogUtils.e(M.b(109221), M.b(109219)
                + e + M.b(109220));
        }
    }

    /**
     * 通道类型切换为1或2时调用
     */
    private void notifyTunnelSwitchViaLongLink() {//NOSONAR
        // onTunnelSwitch goes to LongLinkManager2's callback if one is set, otherwise to
        // LongLinkServiceManager's. afterTunnelSwitch then goes to LongLinkServiceManager's
        // callback whenever it is set. So with both set, the service manager's callback sees only
        // afterTunnelSwitch.
        final LongLinkServiceManager longLinkServiceManager = LongLinkServiceManager.getInstance(context);
        // Notify client LongLinkManager
        ICommonCallback client = LongLinkManager2.getInstance().getLongLinkCallback();
        if (client != null) {
            client.onTunnelSwitch();
        } else {
            // Notify client LongLinkServiceManager
            client = longLinkServiceManager.getLongLinkCallback();
            if (client != null) {
                client.onTunnelSwitch();
            }
        }
        ICommonCallback longLinkServiceDefault = longLinkServiceManager.getLongLinkCallback();
        if (longLinkServiceDefault != null) {
            longLinkServiceDefault.afterTunnelSwitch();
        }
    }

    /**
     * 通道类型切换为3时调用
     */
    private void notifyTunnelSwitchViaServiceManager() {
        // Notify client LongLinkServiceManager
        ICommonCallback longLinkServiceManager = LongLinkServiceManager.getInstance(context).getLongLinkCallback();
        // Mirror of the long-link chain with the roles swapped: LongLinkServiceManager's callback
        // gets onTunnelSwitch first, falling back to LongLinkManager2's. LongLinkManager2's
        // callback gets afterTunnelSwitch whenever it is set.
        if (longLinkServiceManager != null) {
            longLinkServiceManager.onTunnelSwitch();
        } else {
            // Notify client LongLinkManager
            longLinkServiceManager = LongLinkManager2.getInstance().getLongLinkCallback();
            if (longLinkServiceManager != null) {
                longLinkServiceManager.onTunnelSwitch();
            }
        }
        ICommonCallback longLinkManagerDefault = LongLinkManager2.getInstance().getLongLinkCallback();
        if (longLinkManagerDefault != null) {
            longLinkManagerDefault.afterTunnelSwitch();
        }
    }

    public static SyncSDKLifecycle getInstance() {
        // The unlocked read skips the lock once an instance exists; the second check inside the
        // lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (SyncSDKLifecycle.class) {
                if (instance == null) {
                    instance = new SyncSDKLifecycle();
                }
            }
        }
        return instance;
    }

    /**
     * Add net info changed listener to LongLinkNetInfoReceiver.
     * */
    public final void addNetInfoChangedListener(OnNetInfoChangedListener listener) {
        // Reads the field once into a local, so the null check and the call use the same receiver.
        // Before onInitialize or after onFinish the listener is silently dropped.
        LongLinkNetInfoReceiver receiver = netInfoReceiver;
        if (receiver != null) {
            receiver.addNetInfoChangedListener(listener);
        }
    }

    @Override
    public final void onFinish() {
        if (!started) {
            return;
        }
        // Teardown undoes the same three registrations as onInitialize, then clears the singleton
        // so getInstance().onInitialize() later starts from a new object.
        started = false;

        unregisterNetInfoReceiver();
        unregisterScreenReceiver();

        NetworkTunnelStrategy.getInstance().removeNetworkTunnelChangedListener(this);

        instance = null;
    }

    @Override
    public final void onInitialize() {
        if (started) {
            return;
        }
        started = true;

        registerNetInfoReceiver();
        registerScreenReceiver();

        NetworkTunnelStrategy.getInstance().addNetworkTunnelChangedListener(this);
    }

    @Override
    public final void update(Observable observable, Object data) {
        LogUtils.d(M.b(109222), M.b(109223));
        // Moves the tunnel handling off the notifying thread onto SyncExecuteTask, capturing the
        // data object for the runnable.
        SyncExecuteTask.submit(new UpdateNetworkTunnelRunnable(data));
    }

    private final void handleTunnelChange(Object data) {
        final String TAG = M.b(109199);
        try {
            // When the chosen adapter reports sync as unsupported, every tunnel change is ignored,
            // before the data is even inspected.
            if (!SyncMultiAppAdapter.getAppDifference().isSyncSupported()) {
                LogUtils.d(TAG, M.b(109200) + SyncMultiAppAdapter.getAppDifference().getClass().getName()
                        + M.b(109201));
                return;
            }

            if (data instanceof TunnelChangeEventModel) {
                TunnelChangeEventModel tunnel = (TunnelChangeEventModel) data;
                int newTunnel = tunnel.newTunnelType;
                LogUtils.i(TAG, M.b(109202) + newTunnel + M.b(109203) + tunnel.currentTunnelType);
                // A change to the same tunnel type is only logged, and no callback is notified.
                if (tunnel.currentTunnelType == tunnel.newTunnelType) {
                    LogUtils.w(TAG, M.b(109204));
                } else {
                    MonitorSyncLink.monitor(M.b(109205),
                        String.valueOf(System.currentTimeMillis()),
                        M.b(109206) + LinkManager.getImpl().getTypeConsiderMMTP(),
                        M.b(109207).concat(String.valueOf(newTunnel)));

                    // Types 1 and 2 use the long-link chain and type 3 the service-manager chain;
                    // any other new type is monitored but notifies nobody. For example,
                    // currentTunnelType 3 with newTunnelType 1 calls
                    // notifyTunnelSwitchViaLongLink.
                    if (newTunnel == 2 || newTunnel == 1) {
                        SyncSDKLifecycle.this.notifyTunnelSwitchViaLongLink();
                    } else if (newTunnel == 3) {
                        SyncSDKLifecycle.this.notifyTunnelSwitchViaServiceManager();
                    }
                }
            }
        } catch (Throwable e) {
            // Any Throwable, including one thrown by a callback, is logged and reported through
            // LongLinkManager2 instead of escaping the executor task.
            LogUtils.e(TAG, M.b(109208).concat(String.valueOf(e)));
            LongLinkManager2.getInstance().reportException("" + e, M.b(109209));
        }
    }

    /**
     * Carries one tunnel-change payload to handleTunnelChange on the executor; as an inner class
     * it calls back into the enclosing lifecycle instance.
     */
    class UpdateNetworkTunnelRunnable implements Runnable {

        private final Object data;

        UpdateNetworkTunnelRunnable(Object data) {
            this.data = data;
        }

        @Override
        public void run() {
            handleTunnelChange(this.data);
        }
    }
}
