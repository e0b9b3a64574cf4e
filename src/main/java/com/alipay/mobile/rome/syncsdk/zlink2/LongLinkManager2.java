/*
 * Lazily created singleton that bridges the long-link transport and one registered
 * ILongLinkCallBack2. Inbound events are forwarded to the callback set by init: link state, link
 * ok, received and direct packets, and user-id and merge-info queries. With no callback, each such
 * method logs, sometimes records a thread-scoped diagnostic or reports an exception, and returns a
 * fallback. Outbound packets and statistics go straight to AmnetAdapterService. Other queries read
 * LinkManager, SyncChannelSwitch or TransportStrategy directly and work without a callback.
 */
package com.alipay.mobile.rome.syncsdk.zlink2;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.constant.LinkConstants;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.store.SyncChannelSwitch;
import com.alipay.mobile.rome.syncsdk.transport.handshake.PushMessageHandler;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LongLinkManager2 {
    /**
     * volatile so a callback set by init on one thread is visible to transport threads without
     * locking; a later init replaces it.
     */
    private volatile ILongLinkCallBack2 callback;
    private static volatile LongLinkManager2 instance;
    private LongLinkManager2() {
    }

    /**
     * Double-checked locking; the volatile instance field stops another thread from seeing a
     * partly constructed object.
     */
    public static LongLinkManager2 getInstance() {
        if (instance == null) {
            synchronized (LongLinkManager2.class) {
                if (instance == null) {
                    instance = new LongLinkManager2();
                }
            }
        }
        return instance;
    }

    public ILongLinkCallBack2 getLongLinkCallback() {
        return callback;
    }

    public void init(ILongLinkCallBack2 callback){
        this.callback = callback;
        // Null is accepted and clears the callback, after which every forwarding method takes its
        // no-callback branch.
        if (callback == null) {
            LogUtils.w(app.scanner.StringTable.get(95099), app.scanner.StringTable.get(95100));
        }else{
            LogUtils.i(app.scanner.StringTable.get(95099), app.scanner.StringTable.get(95101));
        }
    }

    public void onLinkState(LinkState state) {
        if (callback == null) {
            LogUtils.e(app.scanner.StringTable.get(95113), app.scanner.StringTable.get(95114));
            return;
        }
        callback.onLinkState(state);
    }

    public void sendPacketUplinkSync(byte[] data, Map<String, String> metaMap,Map<String, String> extTransportData) {
        // Null data records a thread-scoped diagnostic and sends nothing.
        if (data == null) {
            SyncFastDiagnose.checkDoMonitorByThreadId(1, app.scanner.StringTable.get(95147), app.scanner.StringTable.get(95146), app.scanner.StringTable.get(95147));
            return;
        }
        // A missing meta map becomes an empty HashMap so the adapter always gets one;
        // extTransportData is passed on as given, possibly null.
        if (metaMap == null) {
            metaMap = new HashMap<>();
        }
        SyncFastDiagnose.checkDoMonitorByThreadId(1, app.scanner.StringTable.get(95148), app.scanner.StringTable.get(95146), app.scanner.StringTable.get(95148));

        AmnetAdapterService.getInstance().sendDataToBizSys(data,metaMap,extTransportData);
    }

    public void processSyncDirectData(String data) {
        // The string is handed to PushMessageHandler without touching the callback, so this path
        // works even before init.
        LogUtils.d(app.scanner.StringTable.get(95130), app.scanner.StringTable.get(95128) + data+app.scanner.StringTable.get(95129));
        // 使用PushMessageHandler:onPushMessage处理Direct消息
        PushMessageHandler.onPushMessage(data);
    }

    public void onReceiveDirectData(byte[] data) {
        if (callback == null) {
            LogUtils.e(app.scanner.StringTable.get(95120), app.scanner.StringTable.get(95121));
            // A dropped direct packet is both logged and reported through reportException.
            reportException(app.scanner.StringTable.get(95122), app.scanner.StringTable.get(95123));
            return;
        }
        // The shared static start time is overwritten on each delivered packet, so with concurrent
        // deliveries it holds the latest stamp.
        LinkConstants.DATA_PARSE_START_TIME = System.currentTimeMillis();
        callback.processPacketSyncDirect(data);
    }

    public void onReceiveData(byte[] data, String flag) {
        if (callback == null) {
            LogUtils.e(app.scanner.StringTable.get(95115), app.scanner.StringTable.get(95116));
            reportException(app.scanner.StringTable.get(95117), app.scanner.StringTable.get(95118));
            // The received-data path also records a thread-scoped diagnostic, unlike the
            // direct-data path.
            SyncFastDiagnose.doMonitorByThreadId(app.scanner.StringTable.get(95119), null, null);
            return;
        }
        LinkConstants.DATA_PARSE_START_TIME = System.currentTimeMillis();
        callback.processPacketSync(data, flag);
    }

    public void onLinkOk() {
        if (callback == null) {
            LogUtils.e(app.scanner.StringTable.get(95109), app.scanner.StringTable.get(95110));
            // With no callback, the link-ok event is dropped after adding a diagnostic parameter
            // for the current thread.
            SyncFastDiagnose.addParam3ByThreadId(app.scanner.StringTable.get(95111));
            return;
        }
        LogUtils.d(app.scanner.StringTable.get(95109), app.scanner.StringTable.get(95112));
        callback.onLinkOk();

    }

    public boolean isConnected() {
        // Only CONNECTED counts; every other LinkManager state returns false, with or without a
        // callback.
        return LinkManager.getImpl().getLinkState() == LinkState.CONNECTED;
    }

    public String queryUserId() {
        if(callback == null) {
            LogUtils.w(app.scanner.StringTable.get(95131), app.scanner.StringTable.get(95132));
            // Without a callback a fixed table string is returned instead of null.
            return app.scanner.StringTable.get(95133);
        }
        return callback.queryUserId();
    }

    public void openShortLinkMode() {
        if (callback == null) {
            LogUtils.w(app.scanner.StringTable.get(95124), app.scanner.StringTable.get(95125));
            SyncFastDiagnose.doMonitorByThreadId(null, app.scanner.StringTable.get(95126), app.scanner.StringTable.get(95127));
            return;
        }
        callback.openShortLinkMode();
    }

    public boolean isNewDevice() {
       // The result is SyncChannelSwitch's enabled flag; no callback is consulted.
       return  SyncChannelSwitch.getInstance().isEnabled();
    }

    public Map<String, String> collectInitMergeInfo() {
        if (callback == null) {
            LogUtils.w(app.scanner.StringTable.get(95093), app.scanner.StringTable.get(95094));
            // Callers must handle null here, and it cannot be told apart from a null returned by
            // the callback itself.
            return null;
        }
        return callback.collectInitMergeInfo();
    }

    public void collectOldVersion(Map<String, String> map) {
        if(callback == null) {
            LogUtils.w(app.scanner.StringTable.get(95095), app.scanner.StringTable.get(95096));
            return;
        }
        callback.collectOldVersion(map);
    }

    public void dynamicBizConfigSwitchChanged(boolean newBizConfigSwitch) {
        if(callback == null) {
            LogUtils.w(app.scanner.StringTable.get(95097), app.scanner.StringTable.get(95098));
            return;
        }
        callback.dynamicBizConfigSwitchChanged(newBizConfigSwitch);
    }

    public void reportException(String message, String detailMessage) {
        try {
            // Both reflected methods are looked up again on every call, with no caching.
            LogUtils.d(app.scanner.StringTable.get(95134), app.scanner.StringTable.get(95135) + detailMessage + app.scanner.StringTable.get(95136) + message + app.scanner.StringTable.get(95137));
            // static accessor whose result is the receiver of the report method
            Method instanceGetter = LinkSyncManager2.class.getDeclaredMethod(app.scanner.StringTable.get(95138));
            Method reportMethod = LinkSyncManager2.class.getDeclaredMethod(app.scanner.StringTable.get(95139), String.class, String.class, String.class, String.class);
            // invoke(null) calls the static getter; its result is the receiver, and the second and
            // third string arguments are passed as null.
            reportMethod.invoke(instanceGetter.invoke(null), message, null, null, detailMessage);
        } catch (Throwable e) {
            // Catching Throwable means lookup, access and in-report exceptions are only logged, so
            // reporting never propagates into the packet path that called it.
            LogUtils.e(app.scanner.StringTable.get(95134), app.scanner.StringTable.get(95140) + e + app.scanner.StringTable.get(95141));
        }
    }

    public void sendPacket2Spanner(byte [] sendData, Map<String, String> extTransportData){
        final String TAG = app.scanner.StringTable.get(95142);
        // A null extTransportData aborts the send with a warning; sendData is read for the log, so
        // it must be non-null.
        if(extTransportData == null){
            LogUtils.w(TAG, app.scanner.StringTable.get(95143));
            return;
        }
        LogUtils.d(TAG, app.scanner.StringTable.get(95144) + sendData.length
                + app.scanner.StringTable.get(95145) + extTransportData.size());
        AmnetAdapterService.getInstance().sendDataToSpanner(sendData,extTransportData);
    }

    public void sendStatisticsInfo2Spanner(List<String> flowInfoList){
        // The list is passed straight through, with no null check here.
        AmnetAdapterService.getInstance().sendStatisticsInfo2Spanner(flowInfoList);
    }

    /**
     * 判断此手机是否开通了MMTP开关.
     */
    public boolean isMmtpSwitchOn() {
        // Defaults to false, so any exception from the strategy lookup reports the switch as off.
        boolean isMmtpSwitchOn = false;
        String tag = app.scanner.StringTable.get(95102);
        try {
            isMmtpSwitchOn = TransportStrategy.isEnabledAmnet(AppContextHelper.getApplicationContext());
            LogUtils.i(tag, app.scanner.StringTable.get(95103) + isMmtpSwitchOn);
        } catch (Exception e) {
            LogUtils.e(tag, app.scanner.StringTable.get(95104) + e);
        }
        return isMmtpSwitchOn;
    }

    /**
     * 判断仅使用bifrost的h2通道
     */
    public boolean isOnlyBifrostH2() {
        try {
            // Throwable is caught, so even errors fall through to false.
            return TransportStrategy.isEnabledOnlyUseBifrostH2(AppContextHelper.getApplicationContext());
        } catch (Throwable t) {
            LogUtils.e(app.scanner.StringTable.get(95106), app.scanner.StringTable.get(95105) + t.toString());
        }
        return false;
    }


    /**
     * 是否使用增强型网络隧道
     */
    public boolean isUseEnhanceNetworkTunnel() {
        try {
            // As above, any Throwable from reading the metadata yields false.
            return TransportStrategy.isUseEnhanceNetworkFromMetaData(AppContextHelper.getApplicationContext());
        } catch (Throwable t) {
            LogUtils.e(app.scanner.StringTable.get(95108), app.scanner.StringTable.get(95107) + t.toString());
        }
        return false;
    }
}
