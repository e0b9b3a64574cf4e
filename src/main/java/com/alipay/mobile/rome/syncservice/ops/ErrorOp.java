/*
 * Builds and sends a 4001 error report for one business. sendError packs the report with
 * buildErrorPacket and hands it straight to sendUplink; encode only returns an empty array.
 * resolveBizType accepts either a numeric business id or a registered name, and its result decides
 * whether a missing sync point is read from DefaultSyncStore. An exception while packing is logged
 * and leaves the packet null, and that null is still passed to sendUplink.
 */
package com.alipay.mobile.rome.syncservice.ops;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.sync.DefaultSyncStore;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizError;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode4001;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报4001错误指令: 4001
 */
public final class ErrorOp extends SyncOp {

    public static void sendError(String errorName, String bizId, String userId, String errorReason, long lastPoint) {
        sendUplink(buildErrorPacket(errorName, bizId, userId, errorReason, lastPoint));
    }

    @Override
    protected final byte[] encode() {
        return new byte[0];
    }

    /**
     * 上报4001包
     */
    private static byte[] buildErrorPacket(String errorName,
                                           String bizId,
                                           String userId,
                                           String errorReason,
                                           long lastPoint) {

        byte[] errorBytes = null;
        try {
            Integer bizType = resolveBizType(bizId, LongLinkAppInfo.getInstance().getAppName());
            ProtoSyncOpCode4001 protocol = new ProtoSyncOpCode4001();
            // A lastPoint of -1 means the caller has no sync point. It is then read per user from
            // the store, but only when the business resolved to a type and the id is non-empty;
            // for example, bizId "12" with lastPoint -1 reads the stored key for "12".
            if(lastPoint == -1 && bizType != -1 && !TextUtils.isEmpty(bizId)){
                lastPoint = DefaultSyncStore.getInstance().getLong(bizId, userId, LongLinkAppInfo.getInstance().getAppName());
            }
            List<ProtoBizError> bizErrors = new ArrayList<ProtoBizError>();
            ProtoBizError bizError = new ProtoBizError();
            // An unresolved business is reported with biz_type -1 and the caller's lastPoint
            // unchanged.
            bizError.biz_type = bizType;
            bizError.sync_key = lastPoint;
            bizError.error = errorName;
            bizError.error_code = errorReason;
            bizErrors.add(bizError);
            protocol.biz_error = bizErrors;
            // The report is tied to the given user and to the current app name.
            protocol.principal_id = userId;
            protocol.app_name = LongLinkAppInfo.getInstance().getAppName();
            errorBytes = AccountIdProvider.pack(protocol, 4001);
        } catch (Exception e) {
            String exce = StringTable.get(112311) + e + StringTable.get(112312);
            LogUtils.e(StringTable.get(112313), exce);
        }
        return errorBytes;
    }

    /**
     * 先尝试把bizName直接转为数字bizType，失败时从BizRegisterFactory注册信息中查找
     */
    private static Integer resolveBizType(String bizName, String appName){
        if(TextUtils.isEmpty(bizName)){
            return -1;
        }
        // -1 is the unresolved marker and is returned when the name is neither numeric nor
        // registered.
        int bizType = -1;
        try{
            // "1005" parses directly to 1005 with no registry lookup. A non-numeric name throws
            // here and falls back to the registry lookup.
            bizType = Integer.parseInt(bizName);
        }catch(NumberFormatException e){
            Integer type = BizRegisterFactory.forAppName(appName).getBizType(bizName);
            if (type != null) {
                bizType = type;
            }
        }
        return bizType;
    }

    /**
     * 上报4001错误
     */
    @Override
    protected final int getOpCode() {
        return 4001;
    }

}
