/*
 * Handles a 2005 payload that carries one up-ack message. The biz is registered under the main
 * app's register with principal type 1. A single SyncMsgDbModel is then built whose md wraps a
 * JSON form of the ack fields; it is dispatched and reported through SyncDispatchHelper and
 * wrapped as the only message of one batch. handleModel pushes it to the client only when its
 * dispatch flag is still set. opCode is never assigned here, and applyDataSource and handleTopics
 * do nothing.
 */
package com.alipay.mobile.rome.syncservice.handler;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.alipay.mobile.rome.syncservice.model.ResultCodeEnum;
import com.alipay.mobile.rome.syncservice.model.SyncBatch;
import com.alipay.mobile.rome.syncservice.model.SyncResult;
import com.alipay.mobile.rome.syncservice.model.SyncUploadRequest;
import com.alipay.mobile.rome.syncservice.sync.dispatch2.SyncDispatchHelper;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegister;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2005;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoUpAckMsg;

import app.scanner.M;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the raw base type, so the decoded object arrives as Object and is cast back in each
 * step.
 */
public final class Opcode2005Handler extends BaseSyncHandler {

    @Override
    protected final void applyDataSource(SyncUploadRequest model, DownstreamDataRequest.DataSource dataSource, String ip) {
    }

    @Override
    protected final Object decode(byte[] payload) {
        return parsePayload(payload);
    }

    @Override
    protected final SyncUploadRequest buildModel(Object pojo) {
        return buildAckModel((ProtoSyncOpCode2005) pojo);
    }

    /**
     * Only IOException is caught. A null parse result is returned unchanged and ends the request
     * in registerAck and buildAckModel.
     */
    private ProtoSyncOpCode2005 parsePayload(byte[] payload) {
        ProtoSyncOpCode2005 parsed;
        try {
            parsed = AccountIdProvider.parseProto(payload, ProtoSyncOpCode2005.class);
        } catch (IOException e) {
            String errorMessage = M.b(108338) + e + M.b(108339);
            LogUtils.e(tag, errorMessage);

            String op = M.b(108340);
            String cause = String.valueOf(e);
            SyncFastDiagnose.doMonitorByThreadId(op, cause, e.getMessage());
            return null;
        }
        return parsed;
    }

    @Override
    protected final void process(Object pojo) {
        registerAck((ProtoSyncOpCode2005) pojo);
    }

    private SyncUploadRequest buildAckModel(ProtoSyncOpCode2005 pojo) {
        if (pojo == null) {
            return null;
        }

        final int MAX_RETRY_COUNT = 3;

        SyncMsgDbModel msg = new SyncMsgDbModel();
        String userId = pojo.user_id;
        msg.userId = userId;

        String appName;
        {
            ProtoUpAckMsg ackMsg = pojo.ack_msg;
            JSONObject jackMsg;
            try {
                jackMsg = new JSONObject();
                jackMsg.put(M.b(108325), ackMsg.mk);
                jackMsg.put(M.b(108326), ackMsg.m_id);
                jackMsg.put(M.b(108327), ackMsg.app_id);
                jackMsg.put(M.b(108328), ackMsg.st);
                jackMsg.put(M.b(108329), ackMsg.sc);
                jackMsg.put(M.b(108330), ackMsg.ext);
            } catch (final JSONException e) {
                String errorMessage = M.b(108335) + e + M.b(108336);
                LogUtils.e(tag, errorMessage);
                String op = M.b(108337);
                String cause = String.valueOf(e);
                SyncFastDiagnose.doMonitorByThreadId(op, cause, e.getMessage());
                return null;
            }
            // The biz name is looked up by biz_type in the main app's register, where registerAck
            // placed it during process.
            msg.biz = BizRegisterFactory.forAppName(LongLinkAppInfo.getInstance().getMainAppName()).getBizName(pojo.biz_type);
            appName = M.b(108331);
            msg.hm = appName;
            msg.md = M.b(108332) + jackMsg.toString() + M.b(108333);
        }

        msg.needDispatch = true;
        msg.pf = appName;
        // The current epoch milliseconds serve as this message's sync key.
        msg.sKey = String.valueOf(System.currentTimeMillis());

        SyncResult syncResult;
        // Dispatch is tried up to three times, and only a DB_CRUPT result retries. Any other
        // result stops the loop, and needDispatch becomes true only for SUCCESS. After three
        // DB_CRUPT results it keeps its initial true.
        for (int i = 0; i < MAX_RETRY_COUNT; i++) {
            syncResult = SyncDispatchHelper.dispatchMsgAndReport(msg, false);
            if (syncResult.getResultCode() != ResultCodeEnum.DB_CRUPT) {
                msg.needDispatch = syncResult.getResultCode() == ResultCodeEnum.SUCCESS;
                break;
            } else {
                LogUtils.d(tag, M.b(108334));
            }
        }

        SyncUploadRequest model = new SyncUploadRequest();
        List<SyncMsgDbModel> messageList = new ArrayList<SyncMsgDbModel>();
        messageList.add(msg);
        List<SyncBatch> listBizDataBatches = new ArrayList<SyncBatch>();
        // One batch with no type or key, holding only this message; handleModel reads just that
        // first batch.
        SyncBatch batch = new SyncBatch(null, null, messageList);
        listBizDataBatches.add(batch);
        model.batches = listBizDataBatches;
        model.endpoint = appName;
        return model;
    }

    private static void registerAck(ProtoSyncOpCode2005 pojo) {
        if (pojo == null) {
            return;
        }

        BizRegister syncRegister = BizRegisterFactory.forAppName(LongLinkAppInfo.getInstance().getMainAppName());
        // Principal type is fixed at 1 for acks, while the 2001 and 2007 handlers take it from the
        // payload.
        Integer principal_id_type = 1;
        syncRegister.registerBiz(pojo.biz_type, pojo.biz_name, pojo.multi_device, principal_id_type, pojo.persistent_biz);
    }

    @Override
    protected final void handleModel(SyncUploadRequest model) {
        if (model == null) {
            return;
        }
        List<SyncBatch> batches = model.batches;
        if (batches != null && !batches.isEmpty()) {
            SyncBatch batch = batches.get(0);
            List<SyncMsgDbModel> messages = batch.messages;
            if (messages != null && !messages.isEmpty()) {
                for (SyncMsgDbModel message: messages) {
                    // Null messages and those whose needDispatch was cleared are skipped.
                    if (message != null && message.needDispatch) {
                        SyncDispatchHelper.pushToClient(message);
                    }
                }
            }
        }
    }

    @Override
    protected final void handleTopics(List messageIds) {
    }
}
