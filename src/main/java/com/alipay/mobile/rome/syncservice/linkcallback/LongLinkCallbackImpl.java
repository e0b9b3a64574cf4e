/*
 * Bridges long-link connection events into the sync service. afterTunnelSwitch starts the link
 * after a short delay. onLinkState maps link states into the shared SyncStateManager state. The
 * registration and binding callbacks send sync requests through LinkSyncManager2 and start the
 * uplink database scan. Incoming packets go either to SyncDataProcessor or to
 * DownstreamDispatcher, depending on which callback delivers them.
 */
package com.alipay.mobile.rome.syncservice.linkcallback;

import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.syncsdk.ILongLinkCallBack;
import com.alipay.mobile.rome.syncsdk.LongLinkServiceManager;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.event.LongLinkEventHandle;
import com.alipay.mobile.rome.syncservice.statecallback.SyncStateManager;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.sync2.downstream.DownstreamDispatcher;
import com.alipay.mobile.rome.syncservice.sync2.downstream.SyncDataProcessor;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkHandler;

import app.scanner.StringTable;

/**
 * 长链接服务回调
 *
 */
public class LongLinkCallbackImpl implements ILongLinkCallBack {

    @Override
    public void afterTunnelSwitch() {
        // The reconnect action is recorded before the delayed start is scheduled, so it is already
        // set when startLink runs.
        ReconnCtrl.setConnAction(StringTable.get(98866));
        // tunnel判定后然后启动长链服务
        SyncExecuteTask.submitDelayed(new Runnable() {
            @Override
            public void run() {
                // 启动长链服务
                LongLinkServiceManager.getInstance(AppContextHelper.getApplicationContext())
                        .startLink();
                // User info is refreshed only after startLink has been called on the same task,
                // about 100 ms after the tunnel switch.
                LongLinkEventHandle.getInstance().refreshUserInfo();
            }
        }, 100L);
    }

    @Override
    public void onLinkState(LinkState linkState) {
        // Stays null for any LinkState outside the four cases below, and that null is then stored
        // by setSyncState.
        ISyncStateCallback.SyncState syncState = null;
        switch (linkState) {
            case CONNECTED:
                syncState = ISyncStateCallback.SyncState.CONNECTED;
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
    }

    @Override
    public void onLongLinkRegistered() {
        LogUtils.i(StringTable.get(98867), StringTable.get(98868));
        // Registration sends a sync 1001 request first and then begins scanning stored uplink
        // messages.
        LinkSyncManager2.getInstance().sendSync1001();
        SyncUplinkHandler.getInstance().startScanDatabaseAndParseMsg();
    }

    @Override
    public void onLongLinkUserBinded() {
        // User binding sends sync 3001 instead of 1001, then starts the same uplink scan as
        // registration.
        LinkSyncManager2.getInstance().sendSync3001();
        SyncUplinkHandler.getInstance().startScanDatabaseAndParseMsg();
    }

    @Override
    public void onLongLinkDeviceBinded() {
        // Device binding sends only sync 1001 and does not start the uplink scan.
        LinkSyncManager2.getInstance().sendSync1001();
    }

    @Override
    public void onReceiveDirectData(byte[] rpcData) {
        SyncDataProcessor.getInstance();
        // Direct data goes to the static packet handler of SyncDataProcessor, not through
        // DownstreamDispatcher.
        SyncDataProcessor.handleSyncPacket(rpcData);
    }

    @Override
    public void onTunnelSwitch() {
        LongLinkEventHandle.getInstance().tunnelSwitch();
    }

    @Override
    public void processPacketSync(byte[] rpcData) {
        // Packets that arrive as sync go through the dispatcher's long-link path, separate from
        // the direct-data path above.
        DownstreamDispatcher.getInstance().handleLongLink(rpcData);
    }

    @Override
    public String queryUserId() {
        // The user id comes from AccountIdProvider each time it is queried; nothing is cached
        // here.
        return AccountIdProvider.getUserId();
    }
}
