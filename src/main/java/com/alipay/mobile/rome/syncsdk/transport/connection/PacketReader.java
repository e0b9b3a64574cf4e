/*
 * Reads framed packets from a socket input stream on its own daemon thread and hands each valid
 * one to a ReadListener. The constructor only builds the thread, and start launches it. readLoop
 * then repeatedly reads a fixed header, sizes the body from it and passes the packet through
 * dispatch. The volatile closed flag is shared by the loop, stop and the error path, so the
 * listener's onReadError fires at most once per reader, and an exception raised after stop is
 * logged but not reported.
 */
package com.alipay.mobile.rome.syncsdk.transport.connection;

import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;
import com.alipay.mobile.rome.syncsdk.transport.packet.PacketFactory;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import java.io.DataInputStream;

/**
 * Packet读取器
 *
 */
public final class PacketReader {

    /**
     * 远程交互接口
     */
    private final ReadListener connection;
    /**
     * 输入流
     */
    private final DataInputStream input;
    /**
     * read线程
     */
    private volatile Thread thread;
    /**
     * read线程是否中止
     */
    private volatile boolean closed;

    public PacketReader(ReadListener connection, DataInputStream input) {
        this.connection = connection;
        this.input = input;
        setupThread();
    }

    /**
     * The thread is a daemon so that a blocked read never keeps the process alive; it is created
     * here but not started until start is called.
     */
    private void setupThread() {
        this.closed = false;
        thread = new Thread() {
            @Override
            public final void run() {
                readLoop();
            }

        };
        thread.setName(StringTable.get(68787));
        thread.setDaemon(true);
    }

    private void readLoop() {
        String suffix = StringTable.get(68788);
        String tag = StringTable.get(68789);
        LogUtils.i(tag, StringTable.get(68790));
        try {
            while (!closed) {
                // 先读取15字节的包头, 再按包头中的长度读取数据
                byte[] header = new byte[15];
                // readFully blocks until all 15 bytes arrive and throws EOFException if the stream
                // ends first, which ends the loop through the catch below.
                input.readFully(header, 0, 15);
                Packet packet = PacketFactory.createPacket(connection.getHost());
                packet.setPayload(header);
                int dataLen = packet.getDataLength();
                // Bodies are limited to 0..10485760 bytes (10 MiB); a negative or larger length
                // from the header is treated as a fatal read error before any buffer is allocated.
                if (0 <= dataLen && dataLen <= 10485760) {
                    byte[] data = new byte[dataLen];
                    input.readFully(data, 0, dataLen);
                    // Encoding 1 marks a gzip body, which is stored through setGzipData; any other
                    // value keeps the bytes as they are.
                    if (packet.getEncoding() == 1) {
                        packet.setGzipData(data);
                    } else {
                        packet.setData(data);
                    }
                    dispatch(packet);
                } else {
                    LogUtils.e(tag, StringTable.get(68791) + dataLen + suffix);
                    throw new Exception(StringTable.get(68792));
                }
            }
            return;
        } catch (Exception e) {
            LogUtils.e(tag, StringTable.get(68793) + e + StringTable.get(68794)
                    + closed + suffix);
            // Only the first failure while the reader is still open notifies the listener; once
            // stop has set closed, the exception is only logged.
            if (!closed) {
                closed = true;
                connection.onReadError(e);
            }
        }
    }

    /**
     * 中止read线程
     */
    public final void stop() {
        LogUtils.i(StringTable.get(68797), StringTable.get(68798));
        // Setting closed before interrupting makes the loop exit at its next check and keeps a
        // resulting exception from being reported as a read error.
        closed = true;
        if (null != thread && thread.isAlive()) {
            thread.interrupt();
        }
    }

    /**
     * 开启read线程
     */
    public final void start() {
        try {
            // A Thread can be started only once; a second start throws
            // IllegalThreadStateException, which is caught here and logged.
            thread.start();
        } catch (Throwable e) {
            LogUtils.e(StringTable.get(68795), StringTable.get(68796));
        }
    }

    /**
     * 分发数据
     *
     * @param packet 数据包
     */
    private void dispatch(Packet packet) {
        String tag = StringTable.get(68784);
        // Packets that fail Packet.isValid are dropped with an error log instead of reaching the
        // listener.
        if (!Packet.isValid(packet)) {
            LogUtils.e(tag, StringTable.get(68785));
            return;
        }
        LogUtils.d(tag, StringTable.get(68786) + packet.getDataLength());
        connection.dispatch(packet);
    }

    /**
     * 读监听接口
     *
     */
    public interface ReadListener {

        public void onReadError(Exception ex);

        public void dispatch(Packet packet);

        public int getHost();

    }
}
