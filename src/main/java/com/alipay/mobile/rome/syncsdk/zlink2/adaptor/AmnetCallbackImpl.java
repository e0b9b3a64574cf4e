/*
 * Receives callbacks from the lower network layer and turns them into sync SDK state and work.
 * Link-state codes pass through checkLinkState into change, which maps them onto LinkManager's
 * LinkState and starts or stops the connect-timeout timer. Incoming payloads are wrapped in
 * AcceptedDataEventRunnable and queued on the receive executor. Each runnable records a monitor
 * entry and then calls dispatchAcceptedData, which routes the payload by service id into
 * LongLinkManager2. The other callbacks forward short-link mode switches, panics, timing reports
 * and diagnostic collection to the monitor, diagnose and channel-switch helpers, and most of them
 * catch, log and report failures instead of throwing them.
 */
package com.alipay.mobile.rome.syncsdk.zlink2.adaptor;

import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncsdk.Merge3001Config;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.constant.LinkConstants;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.service.SyncTimerManager;
import com.alipay.mobile.rome.syncsdk.store.SyncChannelSwitch;
import com.alipay.mobile.rome.syncsdk.transport.shortlink.SyncShortLinkModeManager;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

/**
 * 类名: AmnetCallbackImpl
 * 包: com.alipay.mobile.rome.syncsdk.zlink2.adaptor
 *
 * 基于Linkmanager接收到的状态，下层的回调
 */
public class AmnetCallbackImpl {

    /**
     * Created lazily by getInstance with double-checked locking; volatile so another thread never
     * sees a half-built object. Every other member of the class is static and does not use it.
     */
    private static volatile AmnetCallbackImpl instance;

    /**
     * Applies a lower-layer state code, as passed by checkLinkState, to LinkManager. It is
     * synchronized static so that concurrent callbacks set states one at a time, in the order they
     * take the lock.
     */
    public synchronized static void change(int oldState) {
        try {
            // State is only mirrored while the link type is MMTP; for any other type the code is
            // logged and LinkState is left untouched.
            if (LinkManager.getImpl().getLinkType() != LinkType.MMTP) {
                LogUtils.i(StringTable.lookup(62055), StringTable.lookup(62056) + oldState + StringTable.lookup(62057));
                return;
            }
            LogUtils.i(StringTable.lookup(62058), StringTable.lookup(62059) + oldState + StringTable.lookup(62060));
            // Starting from the current state means an unrecognised code writes the same state
            // back below, so nothing changes.
            LinkState linkState = LinkManager.getImpl().getLinkState();
            // Linking, broken, shutting, connected and handshaking all map to CONNECTING, and only
            // established maps to CONNECTED. The lower layer's "connected" code therefore does not
            // yet count as connected here. Only the linking code starts the connect-timeout timer.
            if (oldState == AmnetAdapterService.LinkConstant.STATE_LINKING) {
                linkState = LinkState.CONNECTING;
                SyncTimerManager.getInstance().startConnectTimeOutTimer();
            } else if (oldState == AmnetAdapterService.LinkConstant.STATE_BROKEN) {
                linkState = LinkState.CONNECTING;
            } else if (oldState == AmnetAdapterService.LinkConstant.STATE_SHUTTING) {
                linkState = LinkState.CONNECTING;
            } else if (oldState == AmnetAdapterService.LinkConstant.STATE_CONNECTED) {
                linkState = LinkState.CONNECTING;
            } else if (oldState == AmnetAdapterService.LinkConstant.STATE_HANDSHAKING) {
                linkState = LinkState.CONNECTING;
            } else if (oldState == AmnetAdapterService.LinkConstant.STATE_ESTABLISHED) {
                linkState = LinkState.CONNECTED;
                // Stopping the timer and notifying onLinkOk are handed to SyncExecuteTask.submit
                // instead of running inline inside this synchronized method.
                SyncExecuteTask.submit(new Runnable() {

                    @Override
                    public void run() {
                        SyncTimerManager.getInstance().stopConnectTimeOutTimer();
                        LongLinkManager2.getInstance().onLinkOk();

                    }
                });
            }
            // Runs for every MMTP code, including codes that matched no branch.
            LinkManager.getImpl().setLinkState(linkState);
        } catch (Throwable throwable) {
            LogUtils.e(StringTable.lookup(62061), StringTable.lookup(62062) + throwable);
            LongLinkManager2.getInstance().reportException(String.valueOf(throwable), StringTable.lookup(62063));
        }
    }

    /**
     * Entry point for state callbacks. It logs the code, applies it through change, and then
     * records a monitor event on every call, even when change ignored the code because of the link
     * type.
     */
    public static void checkLinkState(int linkState){
        String desc = String.valueOf(linkState);

        LogUtils.i(StringTable.lookup(62065), StringTable.lookup(62064) + desc);
        change(linkState);

        MonitorSyncLink.monitorForException(StringTable.lookup(62066), StringTable.lookup(62067));
    }

    /**
     * A null payload is dropped silently. Otherwise the arguments are captured unchanged in a
     * runnable, and processing happens on the receive executor instead of the calling thread. The
     * catch covers failures from getImpl, getReceiveExecutor or execute.
     */
    public static void onAcceptedDataEvent(final byte serviceId, final Map<String, String> params, final byte[] data, final double time) {
        if (data == null) {
            return;
        }

        try {
            SyncExecutors.getImpl().getReceiveExecutor().execute(new AcceptedDataEventRunnable(serviceId, params, data, time));
        } catch (Throwable e) {
            LogUtils.e(StringTable.lookup(62090), StringTable.lookup(62089) + e);
            LongLinkManager2.getInstance().reportException(String.valueOf(e), StringTable.lookup(62091));
        }
    }

    /**
     * Records diagnostic trace entries for the current thread before delegating the switch to
     * SyncShortLinkModeManager.
     */
    public static void openShortLinkMode() {
        LogUtils.d(StringTable.lookup(62092), StringTable.lookup(62093));

        SyncFastDiagnose.addTraceIdAndType(StringTable.lookup(62094), StringTable.lookup(62095));
        SyncFastDiagnose.addParam3ByThreadId(StringTable.lookup(62096));

        SyncShortLinkModeManager.getInstance().openShortLinkMode();
    }


    /**
     * Mirrors openShortLinkMode: it traces, then delegates the close to SyncShortLinkModeManager.
     */
    public static void closeShortLinkMode() {
        LogUtils.d(StringTable.lookup(62068), StringTable.lookup(62069));

        SyncFastDiagnose.addTraceIdAndType(StringTable.lookup(62070), StringTable.lookup(62071));
        SyncFastDiagnose.addParam3ByThreadId(StringTable.lookup(62072));

        SyncShortLinkModeManager.getInstance().closeShortLinkMode();
    }

    /**
     * Only logs and records an exception monitor event carrying reason and extMessage, stamped
     * with the current millisecond time. Link state is not changed here.
     */
    public static void panic(int reason, String extMessage) {

        String inputExt = StringTable.lookup(62097) + reason + StringTable.lookup(62098) + extMessage + StringTable.lookup(62099);
        LogUtils.i(StringTable.lookup(62100), inputExt);

        MonitorSyncLink.monitorExp(StringTable.lookup(62103), String.valueOf(System.currentTimeMillis()),
                StringTable.lookup(62101) + reason,
                StringTable.lookup(62102) + extMessage);
    }

    /**
     * Only the TCP-init and SSL-init keys are recorded, under the same monitor name with a
     * different type field; any other key is ignored. The value is stringified, so 12.5 becomes
     * "12.5".
     */
    public static void report(String key, double value) {
        try {
            if (AmnetAdapterService.LinkConstant.RPT_JVM_TCP_INIT.equals(key)) {
                MonitorSyncLink.monitor(StringTable.lookup(62104), String.valueOf(System.currentTimeMillis()), String.valueOf(value), StringTable.lookup(62105));
            } else if (AmnetAdapterService.LinkConstant.RPT_JVM_SSL_INIT.equals(key)) {
                MonitorSyncLink.monitor(StringTable.lookup(62104), String.valueOf(System.currentTimeMillis()), String.valueOf(value), StringTable.lookup(62106));
            }
        } catch (Throwable throwable) {
            String newExt = StringTable.lookup(62107) + throwable;
            LogUtils.e(StringTable.lookup(62108), newExt);
            LongLinkManager2.getInstance().reportException(String.valueOf(throwable), StringTable.lookup(62109));
        }
    }

    /**
     * Fills params in place for the caller. When params is null, a local map is used instead, so
     * the collected data is only logged and the caller never sees it.
     */
    public static void collectSyncChannel(Map<String, String> params) {
        String str = StringTable.lookup(62079);
        String strMsgLog = StringTable.lookup(62080);
        if (params == null) {
            params = new HashMap<>();
        }
        try {

            SyncChannelSwitch.getInstance().collectDiagnostics(params);

            //建连合并包判断
            if(SyncConfigStrategy.isInitMergeOpened()){
                Map<String, String> interInfo = LongLinkManager2.getInstance().collectInitMergeInfo();
                if (interInfo != null) {
                    params.putAll(interInfo);
                }
            }

            LogUtils.i(strMsgLog, StringTable.lookup(62081) + params + str);
        } catch (Throwable e) {
            LogUtils.e(strMsgLog, StringTable.lookup(62082) + e + str);
            LongLinkManager2.getInstance().reportException(String.valueOf(e), StringTable.lookup(62083));
        }
    }


    /**
     * With null params, it only warns. Otherwise it puts one entry whose value depends on
     * Merge3001Config.isOnlyToLinkForInit, replacing any earlier value under that key.
     */
    public static void collectCommonChannel(Map<String, String> params) {

        String synInfoBelongX81 = StringTable.lookup(62073);

        if (params == null) {
            LogUtils.w(synInfoBelongX81, StringTable.lookup(62074));
            return;
        }

        boolean onlyToLinkForInit = Merge3001Config.getInstance().isOnlyToLinkForInit();
        String belong = onlyToLinkForInit ? StringTable.lookup(62075) : StringTable.lookup(62076);
        params.put(StringTable.lookup(62077), belong);
        LogUtils.d(synInfoBelongX81, StringTable.lookup(62078) + onlyToLinkForInit);
    }

    /**
     * On MMTP links, it forces CONNECTED and records a monitor event; on other link types, it only
     * logs.
     */
    public static void notifyInitOk() {
        if (LinkManager.getImpl().getLinkType() == LinkType.MMTP) {
            LogUtils.i(StringTable.lookup(62084), StringTable.lookup(62086));
            LinkManager.getImpl().setLinkState(LinkState.CONNECTED);
            MonitorSyncLink.monitor(StringTable.lookup(62087), String.valueOf(System.currentTimeMillis()), StringTable.lookup(62088),
                    StringTable.lookup(62088));
        } else {
            LogUtils.i(StringTable.lookup(62084), StringTable.lookup(62085));
        }
    }

    /**
     * Every accepted payload first sets IS_ACCEPT_DATA, forces CONNECTED and disables the channel
     * switch. This happens before the service-id check, so oversized or unknown-service data still
     * has these effects.
     */
    private static void dispatchAcceptedData(byte serviceId, Map<String, String> params, byte[] data) {
        String acceptDataType = StringTable.lookup(62045);
        String strCMI = StringTable.lookup(62046);
        String logInputTopic = StringTable.lookup(62047);

        try {
            LinkConstants.IS_ACCEPT_DATA = true;
            LinkManager.getImpl().setLinkState(LinkState.CONNECTED);
            SyncChannelSwitch.getInstance().disable();
            String traceId = extractTraceId(params);
            SyncFastDiagnose.addTraceIdAndType(traceId, acceptDataType, true);
            // For service 2, payloads above 10485760 bytes are dropped and their length is
            // monitored. For example, 10485761 bytes is dropped and 10485760 bytes is delivered
            // with its trace id. Service 3 goes to onReceiveDirectData with no size check or trace
            // id, and any other id is ignored.
            if (serviceId == 2) {
                if (data.length > 10485760/*10*1024*1024*/) {
                    LogUtils.e(logInputTopic, StringTable.lookup(62048) + serviceId
                            + StringTable.lookup(62049) + data.length + strCMI);
                    SyncFastDiagnose.doMonitorByThreadId(StringTable.lookup(62050), StringTable.lookup(62051), Integer.toString(data.length));
                } else {
                    LongLinkManager2.getInstance().onReceiveData(data,traceId);
                }
            } else if (serviceId == 3) {
                LongLinkManager2.getInstance().onReceiveDirectData(data);
            }
        } catch (Throwable throwable) {
            LogUtils.e(logInputTopic, StringTable.lookup(62052) + throwable + strCMI);
            LongLinkManager2.getInstance().reportException(String.valueOf(throwable), StringTable.lookup(62053));
            // The trace id is extracted again because the one inside the try block is out of scope
            // here.
            String traceId = extractTraceId(params);
            String param2 = String.valueOf(throwable);
            SyncFastDiagnose.doMonitor(acceptDataType, traceId,
                    StringTable.lookup(62054), param2, throwable.toString());
        }
    }

    /**
     * Returns null for a null or empty map, or when the key is absent.
     */
    private static String extractTraceId(Map<String, String> params) {
        String traceId = null;
        if (params != null && !params.isEmpty()) {
            traceId = params.get(StringTable.lookup(62044));
        }
        return traceId;
    }

    /**
     * Carries one received packet from onAcceptedDataEvent to the receive executor. readTiming is
     * only used in the monitor record.
     */
    static class AcceptedDataEventRunnable implements Runnable {
        final byte channel;
        final Map<String, String> headers;
        final byte[] data;
        final double readTiming;

        public AcceptedDataEventRunnable(byte channel, Map<String, String> headers, byte[] data, double readTiming) {
            this.channel = channel;
            this.headers = headers;
            this.data = data;
            this.readTiming = readTiming;
        }

        @Override
        public void run() {
            // Monitoring has its own catch, so a monitor failure is reported but the payload is
            // still dispatched below.
            try {
                MonitorSyncLink.monitors(StringTable.lookup(26505), StringTable.lookup(26506) + channel,
                        StringTable.lookup(26507) + data.length, StringTable.lookup(26508) + readTiming,
                        MonitorSyncLink.createNetAppStatMap());
            } catch (Throwable throwable) {
                LogUtils.e(StringTable.lookup(26510), StringTable.lookup(26509) + throwable);
                LongLinkManager2.getInstance().reportException(throwable + StringTable.lookup(26511), StringTable.lookup(26512));
            }
            dispatchAcceptedData(channel, headers, data);
        }
    }

    public static AmnetCallbackImpl getInstance() {
        if (instance == null) {
            synchronized (AmnetCallbackImpl.class) {
                if (instance == null) {
                    instance = new AmnetCallbackImpl();
                }
            }
        }
        return instance;
    }

}
