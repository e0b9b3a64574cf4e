/*
 * Keeps a SPDY-type long link over SpdyAdapter and bridges it to the packet reader and writer.
 * After a successful connect2, PacketWriter writes through a SpdyOutputStream. Bytes passed to
 * send go into an in-memory pipe, and the PacketReader started by startStreams reads them back. A
 * send failure or triggerFailure goes through onReadError to reconnect. reconnect tears the link
 * down and then either arms the SPDY wait timer or asks the connection manager to connect again.
 */
package com.alipay.mobile.rome.syncsdk.connection.socket;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.service.LongLinkNetInfoReceiver;
import com.alipay.mobile.rome.syncsdk.service.LongLinkService;
import com.alipay.mobile.rome.syncsdk.service.SyncTimerManager;
import com.alipay.mobile.rome.syncsdk.transport.SpdyState;
import com.alipay.mobile.rome.syncsdk.transport.link.spdy.SpdyAdapter;
import com.alipay.mobile.rome.syncsdk.transport.link.spdy.SpdyOutputStream;
import com.alipay.mobile.rome.syncsdk.transport.connection.ConnectionInfo;
import com.alipay.mobile.rome.syncsdk.transport.connection.PacketReader;
import com.alipay.mobile.rome.syncsdk.transport.connection.PacketWriter;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncsdk.util.NetInfoHelper;

import app.scanner.StringTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * SPDY连接
 * */
public final class SpdyConnection extends BaseConnection {

    /**
     * Set only by connect2 and cleared first in disconnect; volatile so a read on another thread
     * sees the latest value.
     */
    private volatile boolean connected = false;
    private volatile PacketWriter sender;//写出数据
    private volatile PacketReader receiver;//读取数据

    /**
     * Used by reconnect to check network availability before counting failures and SPDY attempts.
     */
    private final Context context;
    /**
     * pipeIn and pipeOut form one in-process pipe: send writes into pipeOut and the PacketReader
     * reads the same bytes through pipeIn. Both are replaced on every successful connect2.
     */
    private PipedInputStream pipeIn;
    private PipedOutputStream pipeOut;
    private OutputStream outStream;

    SpdyConnection(ConnectionInfo conInfo, Context context) {
        super(conInfo);
        this.context = context;
    }

    private void initPipes() {
        pipeIn = new PipedInputStream();
        pipeOut = new PipedOutputStream();
        try {
            // If connecting fails, the error is only logged, so the pipes stay unconnected and
            // later reads or writes on them throw IOException.
            pipeIn.connect(pipeOut);
        } catch (IOException e) {
            LogUtils.e(StringTable.b(18727), StringTable.b(18725) + e + StringTable.b(18726));
        }
    }

    private void startStreams() {
        LogUtils.i(StringTable.b(18728), StringTable.b(18729));

        initPipes();
        createOutStream();
        try {
            this.input = new DataInputStream(pipeIn);
            this.output = new DataOutputStream(outStream);
            this.sender = new PacketWriter(this, this.output);
            this.receiver = new PacketReader(this, this.input);
            // Started only after both streams and the writer exist, so nothing is read before the
            // connection is fully wired.
            this.receiver.start();

        } catch (Exception e) {
            String message = StringTable.b(18730) + e + StringTable.b(18731);
            LogUtils.e(StringTable.b(18728), message);

            // Rethrown after logging, so the failure reaches the caller of connect2 while
            // connected is already true.
            throw e;
        }
    }



    /**
     * Full recovery path after a link error: the connection manager is reset to its initial state
     * and its connection cleared before this link is torn down.
     */
    private void reconnect() {
        LogUtils.i(StringTable.b(18732), StringTable.b(18733));
        LongLinkService.getInstance().getConnManager().toInitState();
        LongLinkService.getInstance().getConnManager().setConnection(null);
        
        disconnect();

        // Failures count only while the network is available, so time spent offline does not add
        // to the failure count.
        if(NetInfoHelper.isNetAvailable(context)) {
            //累加失败次数
            ReconnCtrl.addFailCount();
        }


        // With SPDY forced for sync, no other link type is tried: the wait timer is armed with a
        // timeout picked by whether the network is mobile, and reconnect stops here.
        if(TransportStrategy.isOpenForceSpdyForSync()){
            SyncTimerManager.getInstance().startSpdyWaitTimer(LongLinkConfig.getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet()));
            return;
        }

        LinkType connLinkType = LinkManager.getImpl().chooseMaintainType();

        if (connLinkType == LinkType.SPDY) {
            if (NetInfoHelper.isNetAvailable(context)) {
                SpdyState.incrementAttempts();
            }

            // The choice is asked for again after the attempt count rises; the wait timer is armed
            // only if it is still SPDY, otherwise the code falls through to a direct connect.
            if (LinkType.SPDY == LinkManager.getImpl().chooseMaintainType()) {
                SyncTimerManager.getInstance().startSpdyWaitTimer(LongLinkConfig.getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet()));
                return;
            }
        }

        // An action already recorded is kept; the default is written only when none is set.
        if (TextUtils.isEmpty(ReconnCtrl.getConnAction())) {
            ReconnCtrl.setConnAction(StringTable.b(18734));
        }

        LongLinkService.getInstance().getConnManager().connect();
    }

    /**
     * 建立SPDY连接并启动读写流
     */
    @Override
    public final void connect2(int conidx) {
        setSessionId(conidx);
        //connect
        boolean connectResult = SpdyAdapter.connect();
        // The connected flag follows the connect result, and the streams start only on success.
        connected = connectResult;
        if (connectResult) {
            startStreams();
        }
        String message = StringTable.b(18744) + connectResult + StringTable.b(18745);
        LogUtils.i(StringTable.b(18746), message);
    }

    @Override
    public final void disconnect() {
        LogUtils.d(StringTable.b(18748), StringTable.b(18749));
        // Cleared first so isConnected reports false while the teardown below runs.
        connected = false;

        // Receiver stop and sender close share one try, and each field is nulled only after its
        // call returns.
        try {
            if (this.receiver != null) {
                this.receiver.stop();
                this.receiver = null;
            }

            if (this.sender != null) {
                this.sender.close();
                this.sender = null;
            }
        } catch (Exception e) {
            LogUtils.e(StringTable.b(18748), StringTable.b(18750) + e + StringTable.b(18747));

        }

        // Each stream closes in its own try, and its field is nulled even if close throws, so one
        // failure does not stop the other stream or the adapter from being shut down.
        if (this.input != null) {
            try {
                this.input.close();
            } catch (Exception e) {
                LogUtils.e(StringTable.b(18748), StringTable.b(18751) + e + StringTable.b(18747));
            }
            this.input = null;
        }

        if (this.output != null) {
            try {
                this.output.close();
            } catch (Exception e) {
                LogUtils.e(StringTable.b(18748), StringTable.b(18752) + e + StringTable.b(18747));
            }
            this.output = null;
        }

        try {
            SpdyAdapter.disconnect();
        } catch (Exception e) {
            LogUtils.e(StringTable.b(18748), StringTable.b(18753) + e + StringTable.b(18747));
        }
    }

    /**
     * 发送消息，写入管道，失败时按读错误处理
     * */
    public final void send(byte[] data) {
        // A null array throws NullPointerException here, before the try, so it reaches the caller
        // instead of starting a reconnect.
        LogUtils.i(StringTable.b(18742), StringTable.b(18740) + data.length + StringTable.b(18741));
        try {

            // PipedOutputStream.write blocks while the pipe buffer is full, until the reader
            // drains it.
            pipeOut.write(data);

        } catch (Exception e) {
            LogUtils.e(StringTable.b(18742), StringTable.b(18743) + e + StringTable.b(18741));
            // A write failure is treated as a broken link and follows the same logging and
            // reconnect path as a read error.
            onReadError(e);
        }
    }

    @Override
    public final void scheduleReconnect() {

        // Unlike reconnect, this neither disconnects nor counts a failure; under forced SPDY it
        // arms the timer only when reconnecting is enabled and not force-stopped.
        if (TransportStrategy.isOpenForceSpdyForSync()) {
            if (!ReconnCtrl.isForceStopped() && ReconnCtrl.isReconnEnable()) {
                SyncTimerManager.getInstance().startSpdyWaitTimer(LongLinkConfig.getSpdyWaitTimeout(
                        LongLinkNetInfoReceiver.isMobileNet()));
            }
            return;
        }

        LinkType connLinkType = LinkManager.getImpl().chooseMaintainType();

        if (connLinkType == LinkType.SPDY) {
            SpdyState.incrementAttempts();

            if (LinkType.SPDY == LinkManager.getImpl().chooseMaintainType()) {
                SyncTimerManager.getInstance().startSpdyWaitTimer(LongLinkConfig.getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet()));
                return;
            }
        }

        if (TextUtils.isEmpty(ReconnCtrl.getConnAction())) {
            ReconnCtrl.setConnAction(StringTable.b(18754));
        }
        // Connects through the service itself, whereas reconnect goes through the service's
        // connection manager.
        LongLinkService.getInstance().connect();
    }

    @Override
    final PacketWriter getWriter() {
        return sender;
    }

    public final void triggerFailure() {
        LogUtils.i(StringTable.b(18755), StringTable.b(18756));
        // Runs the full error path: the synthetic exception is logged, monitored and followed by
        // reconnect.
        onReadError(new Exception(StringTable.b(18757)));
    }

    @Override
    public final void onReadError(Exception e) {
        String message = StringTable.b(18735) + e + StringTable.b(18736);
        LogUtils.e(StringTable.b(18737), message);
        // Monitoring is skipped when reconnection is force-stopped, but reconnect below still
        // runs.
        if (!ReconnCtrl.isForceStopped()) {
            MonitorSyncLink.monitorExp(StringTable.b(18739), String.valueOf(System.currentTimeMillis()), StringTable.b(18738) + String.valueOf(e), "" + ReconnCtrl.getConnSeq(), MonitorSyncLink.createNetAppStatMap());
        }

        reconnect();
    }

    private void createOutStream() {
        outStream = new SpdyOutputStream();
    }

    @Override
    public final boolean isConnected() {
        // Reflects only the last connect2 result and disconnect; a broken pipe leaves it true
        // until onReadError reaches disconnect.
        return connected;
    }

    @Override
    public final LinkType getLinkType() {
        return LinkType.SPDY;
    }

    @Override
    public final void onNetworkChanged() {
        // A network change restarts the SPDY attempt count that reconnect and scheduleReconnect
        // increment.
        SpdyState.resetAttempts();
    }

}
