/*
 * Writes packets synchronously to a socket output stream on the caller's thread. After close, or
 * after the first write failure, the writer stays closed: later send calls throw, and the
 * WriteErrorListener is told about a failure only once.
 */
package com.alipay.mobile.rome.syncsdk.transport.connection;

import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import java.io.DataOutputStream;

/**
 * Packet发送器
 *
 */
public final class PacketWriter {

    /**
     * 远程交互接口
     */
    private final WriteErrorListener connection;
    /**
     * 输出流
     */
    private final DataOutputStream output;
    /**
     * 是否关闭
     */
    private volatile boolean closed = false;

    public PacketWriter(WriteErrorListener connection, DataOutputStream output) {
        this.connection = connection;
        this.output = output;
    }

    /**
     * 发送数据
     * @param packet 数据包
     */
    public final void send(Packet packet) {
        String tag = StringTable.get(68768);
        LogUtils.i(tag, StringTable.get(68769));
        if (this.closed) {
            // This throw is outside the try, so a send on a closed writer reaches the caller as a
            // checked Exception that send does not declare, instead of being caught and reported
            // to the listener.
            throw sneakyThrow(new Exception(StringTable.get(68774)));
        }
        try {
            if (packet == null) {
                LogUtils.e(tag, StringTable.get(68770));
                return;
            }
            output.write(packet.getPayload());
            // Flushing pushes the bytes out before send returns, so the packet is not left sitting
            // in the stream's buffer.
            output.flush();
        } catch (Exception e) {
            LogUtils.e(tag, StringTable.get(68771) + e + StringTable.get(68772) + closed + StringTable.get(68773));
            if (!closed) {
                closed = true;
                connection.onReadError(e);
            }
        }
    }

    /**
     * 关闭发送器
     */
    public final void close() {
        LogUtils.i(StringTable.get(68766), StringTable.get(68767));
        this.closed = true;
    }

    /**
     * 抛出受检异常而无需在方法签名中声明
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the checked exception escapes
        // without a throws clause; the return type lets callers write throw sneakyThrow(...) so
        // the compiler sees that branch end.
        throw (T) thrown;
    }

    /**
     * 写错误接口
     *
     */
    public interface WriteErrorListener {
        public void onReadError(Exception ex);
    }
}
