package com.alipay.mobile.rome.syncservice.sync2.downstream;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.netsdkextdependapi.security.SecurityUtil;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.handler.BaseSyncHandler;
import com.alipay.mobile.rome.syncservice.handler.HandlerFactory;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;

import app.scanner.M;

import java.util.Arrays;

/**
 * Push 和长链通道的入口，解码、解密之后按数据类型分发给对应的处理器
 */
public final class DownstreamDispatcher {

    /**
     * Lazily created singleton. The field is volatile so the double-checked lock below never hands
     * another thread a partly built instance.
     */
    private static volatile DownstreamDispatcher instance = null;

    private final HandlerFactory manager;

    private DownstreamDispatcher() {
        this.manager = HandlerFactory.getInstance();
    }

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
     * 下送数据的总入口。推送和长链收下来的数据都会到这里，校验之后按数据类型分发给对应的处理器
     *
     * @param data 操作数据的底层字节串
     * @param source 下送数据来源(推送或者长链)
     */
    public final synchronized void dispatch(byte[] data, DownstreamDataRequest.DataSource source, String opData, String traceId) {
        // Packets that fail the account check are reported with their first byte, if any, as an unsigned
        // value and then dropped. For example, a byte of -1 is reported as 255. dispatch is
        // synchronized, so push and long-link deliveries are handled one at a time.
        if (!AccountIdProvider.isValid(data)) {
            LinkSyncManager2.getInstance()
                    .send4001(M.b(74383) + (data != null && data.length > 0 ? String.valueOf(data[0] & 0xFF) : ""), null, AccountIdProvider.getAccountId(),
                            M.b(74384));
            return;
        }
        int type = AccountIdProvider.getType(data);
        LogUtils.i(M.b(74385), M.b(74386) + data.length + M.b(74387) + source
                + M.b(74388) + opData + M.b(74389) + type + M.b(74390));

        // 去掉前 3 个字节的头部
        DownstreamDataRequest request = new DownstreamDataRequest();
        // The type was read from the 3-byte header above, so handlers only get the payload that
        // follows it.
        request.setData(Arrays.copyOfRange(data, 3, data.length));
        request.setDataSource(source);
        request.setOpData(opData);
        request.traceId = traceId;

        // 按数据类型取对应的处理器
        final BaseSyncHandler handler = manager.getHandler(type);
        // Types with no registered handler are dropped without any log.
        if (handler != null) {
            handler.handleRequest(request);
        }
    }

    /**
     * 处理通过 Push 下发的数据
     *
     * @param opData Push 推送过程中的业务数据层
     * @param data Push 推送的 Base64 编码的加密数据
     */
    public final void handlePush(String opData, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        byte[] response = null;
        try {
            // Decode first, then decrypt. On any failure the bytes decoded so far are logged and
            // the push is dropped. These bytes are null if Base64 itself failed.
            response = Base64.decode(data, Base64.DEFAULT);
            response = SecurityUtil.decrypt(response, M.b(74376));
        } catch (Exception e) {
            String msg =
                    M.b(74377) + e + M.b(74378) + Arrays.toString(response) + M.b(74379);
            LogUtils.e(M.b(74380), msg);
            return;
        }

        dispatch(response, DownstreamDataRequest.DataSource.push, opData, null);
    }

    /**
     * 处理通过长链下发的数据
     */
    public final void handleLongLink(byte[] response) {
        // dispatch reads the header bytes, so a null packet has to stop here.
        if (response == null) {
            LogUtils.e(M.b(74381), M.b(74382));
            return;
        }

        dispatch(response, DownstreamDataRequest.DataSource.longlink, null, null);
    }

}
