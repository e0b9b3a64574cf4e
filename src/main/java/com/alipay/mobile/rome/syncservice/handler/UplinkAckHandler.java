/*
 * Handles opcode 5002, the server's acknowledgement of messages the client sent uplink. decode
 * parses the body. process registers each acked biz type and name for its app. buildModel converts
 * each ack into a SyncUplinkMsgItem whose biz name is looked up in BizRegisterFactory for that
 * app. handleModel forwards the message seq and the items to SyncUplinkHandler.recvSyncUplinkAck;
 * a null or ack-less message stops before that call.
 */
package com.alipay.mobile.rome.syncservice.handler;

import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.alipay.mobile.rome.syncservice.model.SyncUploadRequest;
import com.alipay.mobile.rome.syncservice.sync.model.SyncUplinkMsgItem;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkHandler;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoClientSyncAck;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode5002;

import app.scanner.M;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务端对上行消息的应答
 */
public final class UplinkAckHandler extends BaseSyncHandler {

    {
    	opCode = 5002;
    }

	@Override
	protected Object decode(byte[] body) {
		return parseOpCode5002(body);
	}

	@Override
	protected void process(Object decodeBean) {
		registerAckBizs((ProtoSyncOpCode5002) decodeBean);
	}

	@Override
	protected SyncUploadRequest buildModel(Object decodeBean) {
		return buildUplinkAcks((ProtoSyncOpCode5002) decodeBean);
	}

	/**
	 * Only IOException is caught, so other exceptions from parseProto propagate. A caught failure
	 * is logged and recorded as a diagnose event, with no 4001 sent.
	 */
	private ProtoSyncOpCode5002 parseOpCode5002(byte[] body) {
		ProtoSyncOpCode5002 pb5002Msg = null;
		try {
			// 保证 IOException 的捕获可以编译
			if (false) {
				throw (IOException) null;
			}
			pb5002Msg = AccountIdProvider.parseProto(body,
                    ProtoSyncOpCode5002.class);
		} catch (IOException e) {
            LogUtils.e(tag, M.b(107696) + e + M.b(107697));
			SyncFastDiagnose.doMonitorByThreadId(M.b(107698), ""+e, e.getMessage());
			return null;
		}
		return pb5002Msg;
	}

	private SyncUploadRequest buildUplinkAcks(
			ProtoSyncOpCode5002 pb5002Msg) {
		if (null == pb5002Msg) {
			return null;
		}

		// A missing or empty ack list is logged as an error and yields null, so handleModel does
		// nothing.
		List<ProtoClientSyncAck> pbAcks = pb5002Msg.ack_msg;
		if (null != pbAcks && !pbAcks.isEmpty()) {
			List<SyncUplinkMsgItem> uploadResults = new ArrayList<SyncUplinkMsgItem>();
			StringBuilder sb = new StringBuilder(M.b(107690));
			sb.append(pbAcks.size());
			for (ProtoClientSyncAck ack : pbAcks) {
				SyncUplinkMsgItem item = new SyncUplinkMsgItem();
				item.appName = ack.app_name;
				item.biz = BizRegisterFactory.forAppName(item.appName).getBizName(ack.biz_type);
				item.msgId = ack.cmk;
				
				// cmk must split on the fixed separator into at least three parts: a date-time, an
				// int and a long. Fewer parts or non-numeric values throw, and any extra parts are
				// ignored.
				String[] tempContent = item.msgId.split(M.b(107691));
				item.dateTime = AccountIdProvider.parseDateTime(tempContent[0]);
				item.random = Integer.parseInt(tempContent[1]);
				item.id = Long.parseLong(tempContent[2]);
				
				// Builds one info line holding the ack count, followed by each biz name and
				// message id.
				sb.append(M.b(107692));
				sb.append(item.biz);
				sb.append(M.b(107693));
				sb.append(item.msgId);
				sb.append(M.b(107694));

				uploadResults.add(item);
			}
			LogUtils.i(tag, sb.toString());

			SyncUploadRequest responseData = new SyncUploadRequest();
			// seq is unboxed, so it must be present. It travels as priority with the items to
			// recvSyncUplinkAck.
			responseData.priority = pb5002Msg.seq.intValue();
			responseData.uplinkItems = uploadResults;
			return responseData;
		}
		LogUtils.e(tag, M.b(107695));
		return null;
	}

	/**
	 * Registers the biz_type to biz_name mapping under each non-null ack's app name.
	 */
	private static void registerAckBizs(ProtoSyncOpCode5002 pb5002) {
		if (null == pb5002) {
			return;
		}

		List<ProtoClientSyncAck> acks = pb5002.ack_msg;
		if (null != acks) {
			for (ProtoClientSyncAck ack : acks) {
				if (null != ack) {
                    BizRegisterFactory.forAppName(ack.app_name).registerBiz(
                            ack.biz_type, ack.biz_name);
				}
			}
		}
	}

	@Override
	protected void handleModel(SyncUploadRequest responseData) {
		if (null == responseData) {
			return;
		}
        // priority here carries the 5002 seq rather than an ordering value.
        SyncUplinkHandler.getInstance().recvSyncUplinkAck(responseData.priority, responseData.uplinkItems);
	}

	@Override
	protected void applyDataSource(SyncUploadRequest responseData,
								   DownstreamDataRequest.DataSource source, String sourceDesc) {
		/* do nothing */
	}

	@Override
	protected void handleTopics(List topics) {
	}
}
