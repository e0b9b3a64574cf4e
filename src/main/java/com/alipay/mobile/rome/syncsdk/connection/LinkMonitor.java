/*
 * Reports long-link connect results to MonitorSyncLink. onConnectFailed records an exception event
 * and onConnected a normal event. Each carries the time since the connect began, whether the
 * earlier disconnect came from an error, the reconnect sequence number and a network/app status
 * map. The event id is chosen per link type from a table filled once in the static block.
 */
package com.alipay.mobile.rome.syncsdk.connection;

import android.util.SparseArray;

import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;

import app.scanner.M;

/**
 * A out level monitor for long link
 *
 */
public final class LinkMonitor {

    private interface MonitorKeys {
        String connectFailed();

        String connected();
    }

    private static class DefaultSpdyMonitorKeys implements MonitorKeys {
        @Override
        public String connectFailed() {
            return M.b(102105);
        }

        @Override
        public String connected() {
            return M.b(102106);
        }
    }

    private static class DefaultLongLinkKeys implements MonitorKeys {

        @Override
        public String connectFailed() {
            return M.b(65057);
        }

        @Override
        public String connected() {
            return M.b(65058);
        }
    }

    /**
     * Keyed by LinkType.ordinal(), and only LONGLINK and SPDY are put in. A lookup for any other
     * type returns null, so the chained connectFailed() or connected() call throws
     * NullPointerException.
     */
    private static final SparseArray<MonitorKeys> monitorKeys = new SparseArray<>();

    static {
        monitorKeys.put(LinkType.LONGLINK.ordinal(), new DefaultLongLinkKeys());
        monitorKeys.put(LinkType.SPDY.ordinal(), new DefaultSpdyMonitorKeys());
    }

    public static void onConnectFailed(LinkType len, Exception exception, long connecStart, boolean disconnectByError){
        String eventId = monitorKeys.get(len.ordinal()).connectFailed();
        // Elapsed milliseconds come from connecStart. For example, a start of 1000 and a current
        // time of 1450 append 450, then the error-flag text, then the exception's toString.
        String expDetail = new StringBuilder(M.b(109561)).append(System.currentTimeMillis() - connecStart).append(describeConnState(disconnectByError)).append(M.b(109562)).append(exception).toString();
        MonitorSyncLink.monitorExp(eventId,String.valueOf(System.currentTimeMillis()), expDetail, ReconnCtrl.getConnSeq()+"",MonitorSyncLink.createNetAppStatMap());
    }

    public static void onConnected(LinkType len, long connecStart, boolean disconnectByError){
        String eventId = monitorKeys.get(len.ordinal()).connected();
        String expDetail = String.valueOf(System.currentTimeMillis() - connecStart) + describeConnState(disconnectByError);
        // Unlike the failure path, the timestamp argument here is connecStart itself, not the
        // current time.
        MonitorSyncLink.monitor(eventId, String.valueOf(connecStart),expDetail,ReconnCtrl.getConnSeq()+"",MonitorSyncLink.createNetAppStatMap());
    }

    private static String describeConnState(boolean disconnectByError) {
        return M.b(109560).concat(String.valueOf(disconnectByError));
    }

}
