/*
 * Handles opcode 2009 sync notifications and decides how to acknowledge them. decode parses the
 * body, returning null on failure. buildModel turns the result into a SyncUploadRequest:
 * sessionKey is built from the message id and login state, retryCount holds the server ip, and
 * sent is true when no ack is required. applyDataSource then either passes the sessionKey to
 * LinkSyncManager2.sendPacket2Spanner, or encodes an opcode 2010 ack carrying it and sends that
 * uplink. A server ip adds a forward-ip header, and any encoding or sending failure falls back to
 * sendPacket2Spanner.
 */
package com.alipay.mobile.rome.syncservice.handler;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.alipay.mobile.rome.syncservice.model.SyncUploadRequest;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2009;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2010;

import app.scanner.M;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步通知推送处理
 * <ol>
 * <li>处理服务端推过来的需要触发同步的数据，是否需要回执由服务端控制</li>
 * </ol>
 */
public final class SyncNotifyHandler extends BaseSyncHandler {

    {
        opCode = 2009;
    }

    @Override
    protected Object decode(byte[] body) {
        return parseOpCode2009(body);
    }

    @Override
    protected SyncUploadRequest buildModel(Object decodeBean) {
        ProtoSyncOpCode2009 opCode2009 = (ProtoSyncOpCode2009) decodeBean;
        return buildResponse(opCode2009);
    }

    @Override
    protected void handleModel(SyncUploadRequest responseData) {
    }

    @Override
    protected void applyDataSource(SyncUploadRequest responseData, DownstreamDataRequest.DataSource source,
                                   String sourceDesc) {
        // A null request is replaced by a no-ack placeholder with a fixed session key, so the
        // spanner call below still runs.
        if (null == responseData) {
            responseData = new SyncUploadRequest();
            responseData.sessionKey = M.b(107636);
            responseData.sent = true;
        }

        if (EnvConfigHelper.isDebugMode()) {
            LogUtils.d(tag, M.b(107637) + responseData.sent + M.b(107638) + responseData.sessionKey);
        }
        if (responseData.sent) {
            // 不需要应答
            LinkSyncManager2
                    .getInstance()
                    .sendPacket2Spanner(responseData.sessionKey, true);
        } else {
            try {
                ProtoSyncOpCode2010 msg2010 = new ProtoSyncOpCode2010();
                msg2010.msg_id = responseData.sessionKey;

                byte[] data = AccountIdProvider.encodeProto(msg2010, 2010);
                // A null encoding takes the same spanner call as the no-ack case instead of
                // sending a packet.
                if (null == data) {
                    LinkSyncManager2
                            .getInstance()
                            .sendPacket2Spanner(responseData.sessionKey, true);
                } else {
                    Map<String, String> extraHeader = new HashMap<>();
                    // retryCount holds the 2009 server_ip as an int and is converted with intToIp
                    // for the header. Without it the header map stays empty.
                    if (responseData.retryCount != null) {
                        String forwardIp = AccountIdProvider.intToIp(responseData.retryCount.intValue());
                        extraHeader.put(AmnetAdapterService.LinkConstant.MMTP_EXT_FORWARD_IP, forwardIp);
                        if (EnvConfigHelper.isDebugMode()) {
                            LogUtils.d(tag, M.b(107639) + forwardIp);
                        }
                    }
                    LinkServiceManagerHelper2.getInstance().sendPacketUplinkSyncWithHeader(data, extraHeader, null);
                }
            } catch (Throwable e) {
                // Any Throwable from building, encoding or sending is logged, and the session key
                // still goes to sendPacket2Spanner.
                LogUtils.e(tag, M.b(107640) + e + M.b(107641));
                LinkSyncManager2
                        .getInstance()
                        .sendPacket2Spanner(responseData.sessionKey, true);
            }
        }
    }

    @Override
    protected void handleTopics(List topics) {
    }

    @Override
    protected void process(Object decodeBean) {
    }

    /**
     * 服务端不要求应答
     */
    private static boolean isFalseOrNull(Boolean b) {
        // Treats null as false, so a missing need_ack means no ack: null and false give true, and
        // true gives false.
        return null == b ? true : !b;
    }

    private static SyncUploadRequest buildResponse(ProtoSyncOpCode2009 opCode2009) {
        SyncUploadRequest responseData = null;
        // With no parsed message, a no-ack placeholder is built instead, so buildModel never
        // returns null.
        if (null == opCode2009) {
            responseData = new SyncUploadRequest();
            responseData.sessionKey = M.b(107628);
            responseData.sent = true;
        } else {
            responseData = new SyncUploadRequest();

            String principalId = null;
            // Only type 1 principals are checked against the user. Other or missing types pass
            // null, which buildSessionKey treats like a matching principal.
            if (null != opCode2009.principal_id_type
                    && opCode2009.principal_id_type.intValue() == 1) {
                principalId = opCode2009.principal_id;
            }
            responseData.sessionKey = buildSessionKey(opCode2009.msg_id, principalId);
            responseData.retryCount = opCode2009.server_ip;
            responseData.sent = isFalseOrNull(opCode2009.need_ack);
        }
        return responseData;
    }

    private ProtoSyncOpCode2009 parseOpCode2009(byte[] body) {
        try {
            // Only logs on failure, with no 4001 or diagnose record. The null result becomes a
            // placeholder in buildResponse.
            return AccountIdProvider.parseProto(body, ProtoSyncOpCode2009.class);
        } catch (Exception e) {
            LogUtils.e(tag, M.b(107634) + e + M.b(107635));
            return null;
        }
    }

    private static String buildSessionKey(String msgId, String principalId) {
        // The key is the message id plus a separator, or nothing when the id is empty, followed by
        // one of four suffixes. The suffix depends on state: no user with login pending, no user
        // otherwise, a principal differing from the user, or the normal case.
        String msg = TextUtils.isEmpty(msgId) ? "" : msgId + M.b(107629);

        String userId = LongLinkAppInfo.getInstance().getUserId();

        if (TextUtils.isEmpty(userId)) {
            // 用户未登录
            if (AccountIdProvider.isLoginPending()) {
                msg += M.b(107630);
            } else {
                msg += M.b(107631);
            }
        } else if (!TextUtils.isEmpty(principalId) && !AccountIdProvider.isSameUser(userId, principalId)) {
            // 主身份与当前用户不一致
            msg += M.b(107632);
        } else {
            msg += M.b(107633);
        }

        return msg;
    }
}
