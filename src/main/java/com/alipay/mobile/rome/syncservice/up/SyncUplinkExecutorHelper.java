/*
 * Runs uplink sync work on the shared send executor for one SyncUplinkHandler. Each post wraps an
 * action code, an optional object and an int argument into a runnable and schedules it, either
 * immediately or after a delay. The runnable is taken from a shared pool when one is free. When
 * the executor runs it, the runnable calls the handler method that matches the action and then
 * returns itself to the pool.
 */
package com.alipay.mobile.rome.syncservice.up;

import com.alipay.mobile.rome.syncsdk.executor.MessageRunnable;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync.model.SyncUplinkMsgItem;

import app.scanner.M;

import java.util.List;

/**
 * 封装上行消息任务的投递与执行
 *
 */
class SyncUplinkExecutorHelper {
	/**
	 * Receives every action run by the runnables this helper posts.
	 */
	private final SyncUplinkHandler mHandler;
	

	SyncUplinkExecutorHelper(SyncUplinkHandler handler) {
		mHandler = handler;
	}
	
	void post(int action) {
		post(action, null);
	}
	
	void post(int action, Object obj) {
		postDelay(action, obj, 0, 0);
	}
	
	void post(int action, Object obj, final int arg1) {
		postDelay(action, obj, arg1, 0);
	}
	
	void postDelay(int action, Object obj, long delayMillis) {
		postDelay(action, obj, 0, delayMillis);
	}
	
	/**
	 * Builds a runnable with this handler, action and object and an arg1 of 0, and passes it to
	 * cancelDelayCommand on the same send executor.
	 */
	void remove(int action, Object obj) {
		SyncExecutors.getImpl().getSendExecutor().cancelDelayCommand(
				SyncUplinkRunnable.obtain(mHandler, action, obj, 0));
	}
	
	/**
	 * All posts end here; the overloads fill in 0 for arg1 and for the delay, so a plain post is
	 * scheduled with no delay.
	 */
	private void postDelay(int action, Object obj, int arg1, long delayMillis) {
		SyncExecutors.getImpl().getSendExecutor().scheduleDelayCommand(
				SyncUplinkRunnable.obtain(mHandler, action, obj, arg1), delayMillis);
	}

	static class SyncUplinkRunnable extends MessageRunnable {
		private static final int MAX_POOL_SIZE = 0;
		private static final Object sPoolSync = new Object();
		/**
		 * Head of a singly linked free list chained through next; sPool and sPoolSize change only
		 * while sPoolSync is held.
		 */
		private static SyncUplinkRunnable sPool;
		private static int sPoolSize = 0;
		
		private SyncUplinkRunnable next;
		private SyncUplinkHandler handler;

		static {
			M.a(SyncUplinkRunnable.class, 706);
		}

		SyncUplinkRunnable(SyncUplinkHandler handler, int action, Object obj, int arg1) {
			super(action, obj, arg1);
			this.handler = handler;
		}

		/**
		 * Pops a pooled runnable and overwrites all of its fields, or allocates a new one when the
		 * pool is empty.
		 */
		static SyncUplinkRunnable obtain(SyncUplinkHandler handler, int action, Object obj, int arg1) {
			synchronized (sPoolSync) {
				if (sPool != null) {
					SyncUplinkRunnable r = sPool;
					sPool = sPool.next;
					r.next = null;
					r.handler = handler;
					r.action = action;
					r.obj = obj;
					r.arg1 = arg1;
					sPoolSize--;
					return r;
				}
			}
			return new SyncUplinkRunnable(handler, action, obj, arg1);
		}

		/**
		 * handler is left in place and is replaced on the next obtain. Once pooled, the object can
		 * be handed out again, so a posted runnable must not be used after it has run.
		 */
		private void recycle() {
			this.action = 0;
			this.arg1 = 0;
			this.obj = null;
			
			// 对象池最多保留 50 个
			synchronized (sPoolSync) {
				if (sPoolSize < 50) {
					next = sPool;
					sPool = this;
					sPoolSize++;
				}
			}
		}
		
		@SuppressWarnings("unchecked")
		private void handle(int action, final int arg1, final Object obj) {
			// obj is cast to the type each action expects; a mismatched object throws
			// ClassCastException out of run, and the runnable is still recycled. Unknown actions
			// do nothing.
			switch (action) {
			case SyncUplinkHandler.ACTION_SCAN_PARSE:
				//扫描上行消息并解析
				handler.doScanAndParse();
				break;
			case SyncUplinkHandler.ACTION_SCAN_DISPATCH:
				handler.doScanAndDispatch((String) obj);
				break;
			case SyncUplinkHandler.ACTION_SEND:
				//发送消息过程
				LogUtils.d(M.b(9300), M.b(9304));
				handler.doSendUplinkMsg((SyncUplinkMsgItem) obj);
				break;
			case 10:
				SyncUpInfoWrapper wrapper = (SyncUpInfoWrapper) obj;
				if (wrapper != null) {
					handler.sendSyncUplinkMsg(wrapper.syncUpMessage, wrapper.callbackType, wrapper.syncUpResp);
				}
				break;
			case SyncUplinkHandler.ACTION_RETRY:
				//重发消息
				handler.retrySendSyncUplinkMsg((SyncUplinkHandler.SequenceKey) obj);
				break;
			case SyncUplinkHandler.ACTION_EXPIRE:
				LogUtils.d(M.b(9300), M.b(9303));
				//处理上行过期
				handler.onSyncUplinkExpired((SyncUplinkMsgItem) obj);
				break;
			case 5:
				LogUtils.d(M.b(9300), M.b(9301));
				//处理上行取消
				handler.onSyncUplinkCancelled((SyncUplinkMsgItem) obj);
				break;
			case SyncUplinkHandler.ACTION_ACK:
				LogUtils.d(M.b(9300), M.b(9302));
				//收到服务端的上行 ack
				handler.onSyncUplinkAckReceived(arg1, (List) obj);
				break;
			}
		}

		@Override
		public void run() {
			try {
				handle(action, arg1, obj);
			} finally {
				recycle();
			}
		}
	}
}
