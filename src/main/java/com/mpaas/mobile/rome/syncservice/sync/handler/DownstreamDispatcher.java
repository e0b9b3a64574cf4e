/*
 * Takes raw downstream bytes from the long link and checks them with MessageCodec. It then reads a
 * numeric type code and hands the remaining bytes to the handler that HandlerFactory returns for
 * that code. One shared instance is created lazily with double-checked locking over a volatile
 * field.
 */
package com.mpaas.mobile.rome.syncservice.sync.handler;

import com.mpaas.mobile.rome.syncsdk.util.MessageCodec;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.mobile.rome.syncservice.downstream.BaseDataHandler;
import com.mpaas.mobile.rome.syncservice.downstream.HandlerFactory;
import com.mpaas.mobile.rome.syncservice.core.SyncManager;
import com.mpaas.mobile.rome.syncservice.model.DownstreamDataRequest;

import app.scanner.M;

import java.util.Arrays;

/**
 * 下行消息分发器，负责将长连接下行数据按消息头中的类型分发到不同的处理器。
 */
public class DownstreamDispatcher {

    /** 处理器路由表 */
    private HandlerFactory router;
    /** 单例实例 */
    private static volatile DownstreamDispatcher instance;

    /**
     * 私有构造函数，初始化路由表。
     */
    private DownstreamDispatcher() {
        this.router = HandlerFactory.getInstance();
    }

    /**
     * 获取下行消息分发器单例。
     *
     * @return DownstreamDispatcher实例
     */
    public static DownstreamDispatcher getInstance() {
        if (instance == null) {
            synchronized (DownstreamDispatcher.class) {
                if (instance == null) {
                    instance = new DownstreamDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 接收下行二进制消息，根据消息头分发到对应处理器。
     *
     * @param message 下行二进制消息
     */
    public final void onReceive(byte[] message) {
        int msgTypeCode = 0;

        // A message that fails this check is logged and dropped, and no activity is recorded for
        // it.
        boolean tag = MessageCodec.isSuccessFlag(message);
        if (!tag) {
            SyncLogger.info(M.b(47352), M.b(47353));
            return;
        }
        msgTypeCode = MessageCodec.readShort(message);
        SyncLogger.info(M.b(47352),
                M.b(47354) + message.length + M.b(47355) + msgTypeCode + M.b(47356));
        DownstreamDataRequest downstreamData = new DownstreamDataRequest();
        // The handler gets a new array holding everything from index 3 on, so a 10-byte message
        // yields 7 bytes and the caller's array is not shared.
        downstreamData.setData(Arrays.copyOfRange(message, 3, message.length)); // 跳过前3个字节，从第4个字节开始
        downstreamData.setDataSource(DownstreamDataRequest.DataSource.longlink);
        BaseDataHandler msgHandler = this.router.getHandler(msgTypeCode);
        // Codes with no handler are dropped without a log, but the record call below still runs.
        if (msgHandler != null) {
            msgHandler.handleRequest(downstreamData);
        }
        SyncManager.getInstance().record(M.b(47357));
    }
}
