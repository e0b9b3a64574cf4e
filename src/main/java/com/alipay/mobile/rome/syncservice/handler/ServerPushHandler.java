/*
 * Handles opcode 6002 server pushes by overriding handleRequest to write one info log and do
 * nothing else. The decode, build and dispatch hooks all return null or do nothing.
 */
package com.alipay.mobile.rome.syncservice.handler;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.alipay.mobile.rome.syncservice.model.SyncUploadRequest;

import app.scanner.M;

import java.util.List;

/**
 * 服务端推送，仅打印日志
 */
public final class ServerPushHandler extends BaseSyncHandler {

    {
    	opCode = 6002;
    }

	@Override
	protected Object decode(byte[] body) {
		return null;
	}

	@Override
	protected void process(Object decodeBean) {
	}

	@Override
	protected SyncUploadRequest buildModel(Object decodeBean) {
		return null;
	}

	@Override
	protected void handleModel(SyncUploadRequest responseData) {
	}

	@Override
	protected void applyDataSource(SyncUploadRequest responseData,
								   DownstreamDataRequest.DataSource source, String sourceDesc) {
	}

	@Override
	public void handleRequest(DownstreamDataRequest downRequest) {
		// Neither reads the request nor passes it to the inherited implementation.
		LogUtils.i(tag, M.b(107756));
	}

	@Override
	protected void handleTopics(List topics) {
	}
}
