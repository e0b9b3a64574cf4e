/*
 * Wraps uplink sending behind a lazily created singleton. Each request method looks up an uplink
 * by message-type number in UplinkManager and acts only if one is registered. Types 1001, 3001 and
 * 3002 call send() on the returned uplink. Types 5001 and 4001 only check the uplink's class, then
 * pass their data to static senders on SyncDataUplink and ErrorUplink. The UplinkManager is
 * captured once in the constructor.
 */
package com.mpaas.mobile.rome.syncservice.sync;

import com.mpaas.mobile.rome.syncservice.uplink.BaseUplink;
import com.mpaas.mobile.rome.syncservice.uplink.ErrorUplink;
import com.mpaas.mobile.rome.syncservice.uplink.SyncDataUplink;
import com.mpaas.mobile.rome.syncservice.uplink.UplinkManager;
import com.mpaas.mobile.rome.syncservice.sync.data.SyncUpRequest;

import java.util.List;

/**
 * 同步请求的触发入口,把各类上行消息的发送包装起来.
 *  
 */

public final class SyncTrigger {
	// 单例
	private static volatile SyncTrigger instance;

	/**
	 * Double-checked locking on the volatile field yields a single instance across threads.
	 */
	public static SyncTrigger getInstance() {
		if (instance == null) {
			synchronized (SyncTrigger.class) {
				if (instance == null) {
					instance = new SyncTrigger();
				}
			}
		}
		return instance;
	}

	private UplinkManager connector;

	private SyncTrigger() {
		connector = UplinkManager.getInstance();
	}

	/**
	 * 发送 1001 上行消息
	 */
	public final void request1001() {
		// A null result means no uplink is registered for the type, and the request is dropped
		// without logging.
		BaseUplink handshake = connector.getUplink(1001);
		if (handshake != null) {
			handshake.send();
		}
	}

	/**
	 * 发送 3001 上行消息
	 */
	public final void request3001() {
		BaseUplink subscription = connector.getUplink(3001);
		if (subscription != null) {
			subscription.send();
		}
	}

	/**
	 * 发送 3002 上行消息
	 */
	public final void request3002() {
		BaseUplink sync = connector.getUplink(3002);
		if (sync != null) {
			sync.send();
		}
	}

	/**
	 * 把多个业务消息组装在一起发送给服务器
	 */
	public final void sendMessages(int syncType, List<SyncUpRequest> requests) {
		BaseUplink syncUplink = connector.getUplink(5001);
		// The instanceof check also rejects null; the data is sent through the static
		// sendSyncData, not through this instance.
		if (syncUplink instanceof SyncDataUplink) {
			SyncDataUplink.sendSyncData(syncType, requests);
		}
	}

	/**
	 * 组装类型为 4001 的错误类型消息并发送，不设静默时间
	 * 
	 * @param errorCode
	 *            错误码(初始的)
	 * @param bizName
	 *            业务名
	 * @param msgId
	 *            消息ID
	 * @param msg
	 *            错误原因
	 */
	public final void sendMessage(String errorCode, String bizName, String msgId, String msg) {
		sendMessageWithDelay(errorCode, bizName, msgId, msg, -1L);
	}

	/**
	 * 组装类型为 4001 的错误类型消息并发送，可设定时间(毫秒)内不可再发。
	 *
	 * @param errorCode
	 *            错误码(初始的)
	 * @param bizName
	 *            业务名
	 * @param msgId
	 *            消息ID
	 * @param msg
	 *            错误原因
	 * @param silentTime
	 *            静默时间(毫秒)
	 */
	public final void sendMessageWithDelay(String errorCode, String bizName, String msgId, String msg, long silentTime) {
		// 组装信息包,发给服务器
		BaseUplink error = connector.getUplink(4001);
		// Same pattern as for 5001: the class check gates a static send, and null skips it
		// silently.
		if (error instanceof ErrorUplink) {
			ErrorUplink.sendError(errorCode, bizName, msgId, msg, silentTime);
		}

	}
}
