/*
 * Handles opcode 2011 bulk sync data and answers with opcode 2012. decode parses the body, process
 * registers each business type listed in the principal data, and buildModel turns the data into a
 * SyncUploadRequest whose batches come from processPrincipal. handleModel hands those batches to
 * dispatchResults. markSynced and buildMessage both consult sync keys stored in JsonSyncStore per
 * biz, user and app. buildMessage reports a sync key for each message and each valid bucket, never
 * lower than the stored key.
 */
package com.alipay.mobile.rome.syncservice.handler;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.CompensationManager;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.model.SyncBatch;
import com.alipay.mobile.rome.syncservice.model.SyncUploadRequest;
import com.alipay.mobile.rome.syncservice.sync.JsonSyncStore;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBucketSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoPrincipalData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2011;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2012;
import com.squareup.wire.Message;

import app.scanner.M;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 端上收到的大包数据
 */
public final class SyncDataHandler extends DownstreamSyncHandler {

    {
    	opCode = 2011;
    }

	@Override
	protected Object decode(byte[] body) {
		return parseOpCode2011(body);
	}

	@Override
	protected void process(Object decodeBean) {
		registerBizSyncData((ProtoSyncOpCode2011) decodeBean);
	}

	@Override
	protected SyncUploadRequest buildModel(Object decodeBean) {
		return buildResponse((ProtoSyncOpCode2011) decodeBean);
	}

	/**
	 * Returns null after an exception or a null result. Both cases call the inherited send4001 and
	 * record a diagnose event, so every caller must accept a null bean.
	 */
	private ProtoSyncOpCode2011 parseOpCode2011(byte[] body) {
		String traceId = M.b(107604);
		String contentCode = M.b(107605);
		String fllowId = M.b(107606);
		ProtoSyncOpCode2011 pb2011 = null;
		try {
			pb2011 = AccountIdProvider.parseProto(body, ProtoSyncOpCode2011.class);
		} catch (Exception e) {
			LogUtils.e(tag, M.b(107610) + e + M.b(107611));
			send4001(fllowId, contentCode, null, traceId);
			SyncFastDiagnose.doMonitorByThreadId(M.b(107612), ""+e, e.getMessage());
			return null;
		}

		if (null == pb2011) {
			send4001(fllowId, contentCode, null, traceId);
            SyncFastDiagnose.doMonitorByThreadId(M.b(107607), M.b(107608), M.b(107609));
			return null;
		}
		return pb2011;
	}

	private SyncUploadRequest buildResponse(ProtoSyncOpCode2011 pb2011) {
		if (null == pb2011) {
			return null;
		}

		SyncUploadRequest responseData = new SyncUploadRequest();
        ArrayList<String> messageIds = new ArrayList<String>();
		responseData.msgIds = messageIds;
		// Fields of the request are reused for 2011 data: force carries has_more_data, retryCount
		// carries server_ip, and below bizType and pageSize carry the principal id and id type.
		responseData.force = pb2011.has_more_data;
		ProtoPrincipalData principalData = pb2011.principal_sync_data;
		// principalData is passed even when it is null. A null result skips the
		// not_check_principal step below.
		List<SyncBatch> items = processPrincipal(principalData, messageIds);
		responseData.batches = items;
		responseData.retryCount = pb2011.server_ip;

		if (null != principalData) {
			responseData.bizType = principalData.principal_id;
			responseData.pageSize = principalData.principal_id_type;

			// The pageSize and bizType assigned just above serve as the principal type and id for
			// this step.
			if (null != items) {
				/* 有同步数据时处理不校验主身份的数据 */
				processKeyValues(principalData.not_check_principal, responseData.pageSize,
						responseData.bizType, pb2011.ext_info, M.b(107603));
			}

		}

		return responseData;
	}

	/**
	 * Static and driven only by the decoded message. A null message, principal or biz list
	 * registers nothing; otherwise every non-null entry is registered under the main app name with
	 * the principal's id type.
	 */
	private static void registerBizSyncData(ProtoSyncOpCode2011 pb2011) {
		if (null == pb2011) {
			return;
		}

		ProtoPrincipalData principalData = pb2011.principal_sync_data;
		if (null != principalData && null != principalData.biz_sync_data) {
			List<ProtoBizSyncData> bizSyncDatas = principalData.biz_sync_data;

			for (ProtoBizSyncData bizSyncData : bizSyncDatas) {
				if (null != bizSyncData) {
                    BizRegisterFactory.forAppName(LongLinkAppInfo.getInstance()
                            .getMainAppName())
							.registerBiz(bizSyncData.biz_type, bizSyncData.biz_name,
									bizSyncData.multi_device,
									principalData.principal_id_type,
									bizSyncData.persistent_biz);
				}
			}
		}
	}

	@Override
	protected void handleModel(SyncUploadRequest responseData) {
		if (null == responseData) {
			return;
		}
		// Only the batches are used here; the other request fields are ignored.
		dispatchResults(responseData.batches);
	}

	@Override
	protected long getMaxSyncKey(String biz, String userId, String appName) {
		// Reads the last persisted key for this biz, user and app, the same triple that
		// persistSyncKey writes.
		return JsonSyncStore.getInstance().getLong(biz, userId, appName);
	}

	@Override
	protected void markSynced(SyncMsgDbModel model, long maxKey) {
		// sKey must parse as a decimal long. Keys at or below the stored key leave the model
		// unchanged: with a stored key of 100, sKey 100 returns here and sKey 101 continues.
		if (Long.parseLong(model.sKey) <= maxKey)
			return;

        // A non-empty md or a dispatchable pf flags the message for dispatch. Otherwise the
        // message is not dispatched, and its own sKey becomes the stored key.
        if (!TextUtils.isEmpty(model.md) || AccountIdProvider.isDispatchablePf(model.pf)) {
			/* 标记为需要分发 */
			model.needDispatch = true;
		}
        else if (TextUtils.isEmpty(model.md)) {
			/* 异常消息直接跳过，记录同步点 */
			String skey = Long.toString(maxKey);
			// The diagnose parameter records the previous stored key, while the value persisted
			// below is the message's own, higher key. For example, stored 100 and sKey 105 log
			// "100" and store 105.
			SyncFastDiagnose.addExtParamByThreadId(M.b(107613), skey);
			SyncFastDiagnose.addExtParamByThreadId(M.b(107614), M.b(107615));
			persistSyncKey(model.biz, Long.parseLong(model.sKey),
                    model.userId, model.appName);
		}
	}

	@Override
	final void persistSyncKey(String biz, long skey, String userId,
			String appName) {
		JsonSyncStore.getInstance().setLong(biz, skey, userId, appName);
	}

	@Override
	protected Message buildMessage(List batches, Boolean more, Integer power,
								   String bizType, SyncUploadRequest msg) {
		// Null or empty batches yield no message.
		if (null == batches || batches.isEmpty()) {
			return null;
		}

		ProtoSyncOpCode2012 pbMsg = new ProtoSyncOpCode2012();
		List<ProtoBizSyncInfo> syncInfos = new LinkedList<ProtoBizSyncInfo>();
		List<ProtoBucketSyncInfo> bucketSyncInfos = new LinkedList<ProtoBucketSyncInfo>();
		for (SyncBatch item : (List<SyncBatch>) batches) {
			if (null != item.messages && !item.messages.isEmpty()) {
				String userId = null;
				for (SyncMsgDbModel syncItem : item.messages) {
					// userId is overwritten on each message, so the bucket lookup below uses the
					// last message's user in this batch.
					userId = syncItem.userId;

					long maxKey = getMaxSyncKey(syncItem.biz, userId, syncItem.appName);
					// Raises a lagging key to the stored key so the reply never reports a lower
					// point; for example, sKey 90 with stored 100 becomes 100. The new value is
					// written back into the model.
					if (Long.parseLong(syncItem.sKey) < maxKey) {
						syncItem.sKey = String.valueOf(maxKey);
					}

					ProtoBizSyncInfo syncInfo = new ProtoBizSyncInfo();
                    syncInfo.biz_type = BizRegisterFactory
                            .forAppName(syncItem.appName)
                            .getBizType(syncItem.biz);
					syncInfo.sync_key = Long.parseLong(syncItem.sKey);
					syncInfo.pf = Integer.valueOf(syncItem.pf);

					syncInfos.add(syncInfo);
				}

				// Only valid batches add a bucket entry. Its key is looked up with the current app
				// name, and lastId is raised the same way (lastId 40 with stored 55 reports 55).
				// batchSize is sent as the bucket type.
				if (item.valid) {
					ProtoBucketSyncInfo syncInfo = new ProtoBucketSyncInfo();
					long maxKey = getMaxSyncKey(item.bucketBiz, userId,
							LongLinkAppInfo.getInstance().getAppName());
					if (item.lastId < maxKey) {
						item.lastId = maxKey;
					}
					syncInfo.sync_key = item.lastId;
					syncInfo.bucket_type = item.batchSize;

					bucketSyncInfos.add(syncInfo);
				}
			}
		}

		/* 配置要求或没有分桶模式的时候，设置bizType的同步点 */
		if (SyncConfigStrategy.isResponseWithBizType() || bucketSyncInfos.isEmpty()) {
			// Per-biz keys are sent only if at least one was built. With buckets present and the
			// config flag off, only bucket keys go out.
			if (!syncInfos.isEmpty()) {
				pbMsg.biz_sync_info = syncInfos;
			}
		}

		if (!bucketSyncInfos.isEmpty()) {
			pbMsg.bucket_sync_info = bucketSyncInfos;
		}

		// more, power and bizType are copied as they are into the principal fields. ext_info is
		// rebuilt from the current app's compensation pairs on every reply.
		pbMsg.has_more_data = more;
		pbMsg.principal_id = bizType;
		pbMsg.principal_id_type = power;
        pbMsg.ext_info = CompensationManager.getInstance().collectKeyValuePairs(
                LongLinkAppInfo.getInstance().getAppName());
		return pbMsg;
	}

	@Override
	protected int getType() {
		return 2012;
	}

	@Override
	protected boolean dispatchModel(SyncMsgDbModel model) {
		// Accepts every non-null model for dispatch.
		return model != null;
	}
}
