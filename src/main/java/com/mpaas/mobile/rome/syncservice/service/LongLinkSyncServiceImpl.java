/*
 * Implements the long-link sync service's entry points. Initialization runs once: it sets up
 * logging, the sync context, config and a broadcast callback, then starts sync. Foreground and
 * background switches record the app status, then start and reconnect the SyncManager. Business
 * registration, message acknowledgement and account updates delegate to the callback registry, the
 * dispatcher and SyncTrigger. The initialized flag is the shared state: both app-status methods
 * throw unless an initialize overload has run first.
 */
package com.mpaas.mobile.rome.syncservice.service;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.longlinkservice.ConnectionListener;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.mpaas.mobile.rome.longlinkservice.LongLinkAppConfig;
import com.mpaas.mobile.rome.longlinkservice.LongLinkSyncService;
import com.mpaas.mobile.rome.syncsdk.config.SyncConfig;
import com.mpaas.mobile.rome.syncsdk.util.AppStatusUtils;
import com.mpaas.mobile.rome.syncsdk.util.AppStatusUtils.AppStatus;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.mobile.rome.syncservice.callback.BroadcastSyncCallback;
import com.mpaas.mobile.rome.syncservice.core.SyncManager;
import com.mpaas.mobile.rome.syncservice.core.SyncStarter;
import com.mpaas.mobile.rome.syncservice.sync.dispatch.SyncDispatcher;
import com.mpaas.mobile.rome.syncservice.sync.register.SyncCallbackRegistry;
import com.mpaas.mobile.rome.syncservice.util.SyncContext;
import com.mpaas.mobile.rome.syncservice.sync.SyncTrigger;

import app.scanner.M;

/**
 * LongLinkSyncService 的实现，包括初始化、前后台切换和业务注册
 */
public class LongLinkSyncServiceImpl extends LongLinkSyncService {
	/**
	 * 标记初始化过。
	 */
	private boolean initialized = false;

	/**
	 * 初始化，只执行一次。
	 * @param context 上下文，不能为空
	 * @param appConfig App's info {@link LongLinkAppConfig}
	 * @param userId account
	 */
	private void doInitialize(Context context, LongLinkAppConfig appConfig, String userId) {
		// Repeat calls return here, so a config or userId passed to a later initialize overload is
		// ignored.
		if (initialized) {
			return;
		}

		// A null context, or one without an application context, fails before the initialized flag
		// or any other state is touched.
		if (context == null || context.getApplicationContext() == null) {
			throw new NullPointerException(M.b(86415));
		}

		// 初始化日志组件
		LoggerFactory.init(context);
		SyncLogger.info(M.b(86413), M.b(86414));
		// From here the app-status methods stop throwing; the remaining steps run only on this
		// first pass.
		initialized = true;

		// 初始化上下文
		SyncContext.init(context.getApplicationContext());

		// 初始化配置
		if (appConfig != null) {
			// A null config or empty userId leaves SyncConfig untouched, which is how the shorter
			// overloads skip them.
			SyncConfig.getInstance().setConfig(appConfig);
		}
		if (!TextUtils.isEmpty(userId)) {
			SyncConfig.getInstance().setUserId(userId);
		}

		// 设置 SyncCallback 实现
		SyncManager.getInstance().setSyncCallback(new BroadcastSyncCallback(context));

		// 启动消息同步服务
		SyncStarter.start();
	}

	@Override
	public void appToBackground() {
		// Calling this before any initialize overload is reported as a NullPointerException rather
		// than an illegal-state error.
		if (!initialized) {
			throw new NullPointerException(M.b(86418));
		}

		SyncLogger.info(M.b(86416), M.b(86417));

		// 设置应用已退到后台
		AppStatusUtils.setAppStatus(AppStatus.BACKGROUND);

		// 启动消息同步服务
		SyncManager.getInstance().start();
		// 触发重连
		SyncManager.getInstance().reconnect();
	}

	@Override
	public void appToForeground() {
		if (!initialized) {
			throw new NullPointerException(M.b(86422));
		}

		AppStatus appStatus = AppStatusUtils.getAppStatus();
		// Restart is skipped only when the app is already foreground and connected. Coming from
		// background, or being foreground but disconnected, both take the else branch.
		if (appStatus == AppStatus.FOREGROUND && SyncManager.getInstance().isConnected()) {
			SyncLogger.info(M.b(86419), M.b(86420));
		} else {
			SyncLogger.info(M.b(86419), M.b(86421));
			// Status is recorded before start and reconnect, the same order appToBackground uses.
			AppStatusUtils.setAppStatus(AppStatus.FOREGROUND);
			SyncManager.getInstance().start();

			SyncManager.getInstance().reconnect();
		}

	}

	@Override
	public void initialize(Context context) {
		doInitialize(context, null, null);
	}

	@Override
	public void initialize(Context context, LongLinkAppConfig appConfig) {
		doInitialize(context, appConfig, null);
	}

	@Override
	public void initialize(Context context, String userId) {
		doInitialize(context, null, userId);
	}

	@Override
	public void registerBiz(String biz, ISyncCallback callback) {
		// An empty biz or a null callback is logged and dropped without registering anything.
		if (TextUtils.isEmpty(biz) || callback == null) {
			SyncLogger.error(M.b(86423), M.b(86424));
			return;
		}
		SyncCallbackRegistry.addCallback(biz, callback);
	}

	/**
	 * 回调方法，反馈消息处理成功。
	 */
	@Override
	public void reportMsgReceived(SyncMessage msg) {
		if (msg == null) {
			SyncLogger.error(M.b(86425), M.b(86426));
			return;
		}
		// The user, biz and message id together identify the acknowledged message to the
		// dispatcher.
		SyncDispatcher.onResult(msg.userId, msg.biz, msg.id);
	}

	@Override
	public void sendSync1001() {
		// Not being connected only logs an error; the 1001 request below is still issued.
		if (!isConnected()) {
			SyncLogger.error(M.b(86427), M.b(86428));
		}
		SyncTrigger.getInstance().request1001();
	}

	@Override
	public synchronized void unregisterBiz(String biz) {
		SyncLogger.info(M.b(86429), M.b(86430) + biz + M.b(86431));
		// An unregistered biz is logged and ignored. The method is synchronized on this instance,
		// like updateUserInfo and isConnected.
		if (!SyncCallbackRegistry.isBizRegistered(biz)) {
			SyncLogger.error(M.b(86432), M.b(86433));
			return;
		}
		SyncCallbackRegistry.removeCallback(biz);
		SyncTrigger.getInstance();
	}

	@Override
	public synchronized void updateUserInfo(String authCode, String appId) {
		// The account is stored first. An empty authCode then sends a 3002 uplink, while a
		// non-empty one redispatches all pending messages.
		SyncManager.getInstance().setAccount(authCode, appId);
		if (TextUtils.isEmpty(authCode)) {
			SyncLogger.warn(M.b(86434), M.b(86435));
			SyncTrigger.getInstance().request3002();
		} else {
			SyncDispatcher.dispatchAll();
		}
	}

	@Override
	public void addConnectionListener(ConnectionListener listener) {
		SyncManager.getInstance().addConnectionListener(listener);
	}

	@Override
	public synchronized boolean isConnected() {
		return SyncManager.getInstance().isConnected();
	}

	@Override
	public void removeConnectionListener(ConnectionListener listener) {
		SyncManager.getInstance().removeConnectionListener(listener);
	}
}
