/*
 * Handles opcode 2013 principal-switch pushes by comparing the pushed principal with the current
 * user or device from LongLinkAppInfo. decode parses the body into a ProtoSyncOpCode2013, and
 * buildModel then acts on it. For type 1 it may send a default message for the current user, then
 * records a compensation entry for the pushed principal under the app name. For type 2 it either
 * clears that app's compensation when the device matches, or sends a message carrying the user and
 * device. buildModel returns null on every path and the other hooks are empty, so this handler
 * produces no upload request of its own.
 */
package com.alipay.mobile.rome.syncservice.handler;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.CompensationManager;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.dao.SyncMessageSender;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.alipay.mobile.rome.syncservice.model.SyncUploadRequest;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2013;

import app.scanner.M;

import java.util.List;

/**
 * 主身份切换通知<br>
 * 服务端推送主身份切换通知
 */
public final class PrincipalSwitchHandler extends BaseSyncHandler {

    {
    	// Binds this handler to opcode 2013 through the inherited opCode field.
    	opCode = 2013;
    }

	@Override
	protected Object decode(byte[] body) {
		return parseOpCode2013(body);
	}

	@Override
	protected SyncUploadRequest buildModel(Object decodeBean) {
		return handlePrincipalSwitch((ProtoSyncOpCode2013) decodeBean);
	}

	private SyncUploadRequest handlePrincipalSwitch(
			ProtoSyncOpCode2013 pb2013) {
		// parseOpCode2013 returns null after a parse exception or a null parse result, so that
		// case ends here without side effects.
		if (null == pb2013) {
			return null;
		}

		String userId = LongLinkAppInfo.getInstance().getUserId();
        // Expects principal_id_type to be present, since it is unboxed directly. Type 1 compares
        // the principal with the logged-in user id.
        if (pb2013.principal_id_type.intValue() == 1) {
			// TextUtils.equals treats two nulls as equal, so a missing principal with no logged-in
			// user sends nothing.
			if (!TextUtils.equals(pb2013.principal_id, userId)) {
				/* 切用户 */
				SyncMessageSender.sendDefault(userId);
			}

            // Runs for every type 1 push, whether or not the user differed, and is keyed by the
            // pushed principal rather than the local user id.
            CompensationManager
                    .getInstance()
                    .putCompensation(pb2013.principal_id,
                            LongLinkAppInfo.getInstance().getAppName());
        } else if (pb2013.principal_id_type.intValue() == 2) {
			String deviceId = LongLinkAppInfo.getInstance().getDeviceId();
			// Type 2 compares the principal with the local device id. A match clears the app's
			// compensation; a mismatch sends a message with the current user and device.
			if (TextUtils.equals(deviceId, pb2013.principal_id)) {
                CompensationManager
                        .getInstance()
                        .clearCompensation(LongLinkAppInfo.getInstance().getAppName());
			} else {
				/* 切设备 */
				SyncMessageSender.sendWithExtra(userId, deviceId, null);
			}
		} else {
			// Any other type value only produces a debug log naming the type.
			LogUtils.d(tag, M.b(107718) + pb2013.principal_id_type);
		}

		return null;
	}

	/**
	 * A parse exception and a null result are both reported through send4001 with the same three
	 * ids and a diagnose record, then yield null so buildModel sees no bean.
	 */
	private ProtoSyncOpCode2013 parseOpCode2013(byte[] body) {
		String traceId = M.b(107719);
		String contentCode = M.b(107720);
		String fllowId = M.b(107721);
		ProtoSyncOpCode2013 pb2013;
		try {
			pb2013 = AccountIdProvider.parseProto(body,
                    ProtoSyncOpCode2013.class);
		} catch (Exception e) {
			LogUtils.e(tag, M.b(107725) + e + M.b(107726));
			LinkSyncManager2.getInstance().send4001(fllowId, contentCode,
					null, traceId);
			SyncFastDiagnose.doMonitorByThreadId(M.b(107727), ""+e, e.getMessage());
			return null;
		}

		if (null == pb2013) {
			LinkSyncManager2.getInstance().send4001(fllowId, contentCode,
					null, traceId);
			SyncFastDiagnose.doMonitorByThreadId(M.b(107722), M.b(107723), M.b(107724));
			return null;
		}
		return pb2013;
	}

	@Override
	protected void handleModel(SyncUploadRequest responseData) {
	}

	@Override
	protected void applyDataSource(SyncUploadRequest responseData,
								   DownstreamDataRequest.DataSource source, String sourceDesc) {
		
	}

	@Override
	protected void handleTopics(List topics) {
	}

	@Override
	protected void process(Object decodeBean) {
	}
}
