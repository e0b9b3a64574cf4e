/*
 * A second long-link callback that coordinates tunnel switches with connection state.
 * afterTunnelSwitch starts a thread that blocks on waitLock until onLinkState reports CONNECTED or
 * 30 seconds pass. The thread then pushes the current user and session to LongLinkControlCenter2.
 * The other callbacks hand sync requests, packets, config switches and compensation info to the
 * matching sync-service singletons. The shared state between the two paths is SyncStateManager's
 * state together with waitLock.
 */
package com.alipay.mobile.rome.syncservice.linkcallback;

import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.zlink2.ILongLinkCallBack2;
import com.alipay.mobile.rome.syncservice.CompensationManager;
import com.alipay.mobile.rome.syncservice.control.LongLinkControlCenter2;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.event.LongLinkEventHandle;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.alipay.mobile.rome.syncservice.statecallback.SyncStateManager;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.sync2.downstream.DownstreamDispatcher;
import com.alipay.mobile.rome.syncservice.sync2.downstream.SyncDataProcessor;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkHandler;

import app.scanner.StringTable;

import java.util.Map;

/**
 * 长链接服务回调
 *
 */
public class LongLinkCallbackImpl2 implements ILongLinkCallBack2 {
    /**
     * 等待长链连接成功（CONNECTED）的锁，最多等待30秒
     */
    private final Object waitLock = new Object();

    /**
     * Wakes every thread blocked in afterTunnelSwitch; onLinkState calls it only for CONNECTED.
     */
    private void notifyWaiters() {
        synchronized(waitLock) {
            waitLock.notifyAll();
        }
    }
    @Override
    public void afterTunnelSwitch() {
        // Runs on a new thread so that the wait of up to 30 s never blocks the caller of
        // afterTunnelSwitch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (waitLock) {
                    // The state is checked while holding waitLock. If CONNECTED is stored before
                    // this check, the wait is skipped. If it is stored after the check,
                    // notifyWaiters cannot take the lock until wait has released it, so the
                    // wake-up is not missed.
                    if (SyncStateManager.getSyncState() != ISyncStateCallback.SyncState.CONNECTED) {
                        try {
                            LogUtils.d(StringTable.get(42951), StringTable.get(42952));
                            // Waits at most 30 000 ms. Whether it times out, is woken or is
                            // interrupted, control still falls through to the user-info step.
                            waitLock.wait(30 * 1000);
                        } catch (InterruptedException e) {
                            LogUtils.e(StringTable.get(42953), StringTable.get(42954));
                        }
                    }
                }

                synchronized (this) {
                    // User and session are read after the wait, so they reflect whatever was set
                    // while the link was connecting.
                    String userId = LongLinkAppInfo.getInstance().getUserId();
                    String sessionId = LongLinkAppInfo.getInstance().getSessionId();
                    // Both values must be non-empty; if either is null or "", nothing is sent to
                    // the control center.
                    if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sessionId)) {
                        //只有设置了用户信息才会处理
                        LongLinkControlCenter2.getInstance().setUserInfoChanged(userId, sessionId);
                    }
                }

            }
        }).start();
    }

    @Override
    public void onLinkOk() {
        // The explicit sync 1001 is sent only when init merge is off; collectInitMergeInfo below
        // exposes the same sync 1001 data through collectSync1001Info.
        if (!SyncConfigStrategy.isInitMergeOpened()) {
            SyncFastDiagnose.addTraceIdAndType(StringTable.get(11264), StringTable.get(11265));
            LinkSyncManager2.getInstance().sendSync1001();
        }
        // The uplink scan starts on every link-ok event, whether or not sync 1001 was sent.
        SyncUplinkHandler.getInstance().startScanDatabaseAndParseMsg(1);
    }

    @Override
    public void onLinkState(LinkState linkState) {
        // Left null for any unlisted LinkState, and the null is stored as the sync state.
        ISyncStateCallback.SyncState syncState = null;
        switch (linkState) {
            case CONNECTED:
                syncState = ISyncStateCallback.SyncState.CONNECTED;
                // The afterTunnelSwitch waiters are woken after the state is stored.
                break;
            case CONNECTING:
                syncState = ISyncStateCallback.SyncState.CONNECTING;
                break;
            case CONNECT_FAILED:
                syncState = ISyncStateCallback.SyncState.CONNECT_FAILED;
                break;
            case NOT_AVAILABLE:
                syncState = ISyncStateCallback.SyncState.NOT_AVAILABLE;
                break;
        }
        SyncStateManager.setSyncState(syncState);
        // Only CONNECTED wakes the waiters; any other state leaves them blocked until the 30 s
        // timeout.
        if (syncState == ISyncStateCallback.SyncState.CONNECTED) {
            notifyWaiters();
        }
    }

    @Override
    public Map<String, String> collectInitMergeInfo() {
        return LinkSyncManager2.getInstance().collectSync1001Info();
    }

    @Override
    public void collectOldVersion(Map<String, String> deviceInfoMap) {
        CompensationManager.getInstance();
        // The device info map is passed through as-is to the compensation manager's static add
        // method.
        CompensationManager.addCompensationInfo(deviceInfoMap);
    }

    @Override
    public void dynamicBizConfigSwitchChanged(boolean bizConfigEnable) {
        // The flag is applied to the biz register of the app name currently held in
        // LongLinkAppInfo.
        BizRegisterFactory.forAppName(LongLinkAppInfo.getInstance().getAppName()).setBizConfigEnabled(bizConfigEnable);
    }

    @Override
    public void onTunnelSwitch() {
        LongLinkEventHandle.getInstance().tunnelSwitch();
    }

    @Override
    public void openShortLinkMode() {
        // Switching to short-link mode is signalled by sending sync 6001.
        LinkSyncManager2.getInstance().sendSync6001();
    }

    @Override
    public void processPacketSync(byte[] rpcData, String traceId) {
        // Tags the data as coming from mmtp and forwards the trace id; the third argument is
        // passed as null.
        DownstreamDispatcher.getInstance().dispatch(rpcData, DownstreamDataRequest.DataSource.mmtp, null, traceId);
    }

    @Override
    public void processPacketSyncDirect(byte[] directData) {
        SyncDataProcessor.getInstance();
        // Direct packets skip the dispatcher and go straight to the static SyncDataProcessor
        // handler.
        SyncDataProcessor.handleSyncPacket(directData);
    }

    @Override
    public String queryUserId() {
        return AccountIdProvider.getUserId();
    }
}
