/*
 * Opens the system SMS composer prefilled with share text and URL, logs a share behaviour event,
 * and reports the outcome to a listener with channel code 2. It is a process-wide singleton. The
 * first getInstance call runs the constructor, which registers two broadcast receivers on the
 * application context. Those receivers pass send results to the instance-level
 * mShareActionListener when it is set. share hands every request to sendSmsBySystemUI, which
 * builds the intent, picks the target package, checks that something can handle it, and then
 * launches it.
 */
package com.alipay.android.shareassist.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.shareassist.utils.LoggerUtils;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ShareService;

import app.scanner.M;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SmsApi {
	/**
	 * Created lazily by getInstance and never cleared, so the receivers registered by its
	 * constructor stay registered for the life of the process.
	 */
	private static SmsApi sInstance;
	private BroadcastReceiver mSendReceiver;
	private BroadcastReceiver mDeliveredReceiver;
    /**
     * Read by the broadcast receivers; a null value means send results are silently dropped.
     */
    private ShareService.ShareActionListener mShareActionListener;
    private static final String SMS_SEND_ACTION = null;
    private static final String SMS_DELIVERED_ACTION = null;

    static {
        M.a(SmsApi.class, 3411);
    }

    /**
     * Private so that only getInstance constructs it, which keeps receiver registration to one
     * time per process.
     */
    private SmsApi() {
		register();
	}

	/**
	 * Synchronized so two threads making the first call cannot both construct an instance and
	 * register the receivers twice.
	 */
	public static synchronized SmsApi getInstance() {
		if (sInstance == null) {
			sInstance = new SmsApi();
		}
		return sInstance;
	}

	private void register() {
		//注册发送瞬时广播
		IntentFilter sendFilter = new IntentFilter(M.b(86127));
		mSendReceiver = new MyServiceReceiver();
		// The three-argument overload with RECEIVER_NOT_EXPORTED exists only from API 33
		// (TIRAMISU). With it, broadcasts from other apps are not delivered; older versions fall
		// back to the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			LauncherApplicationAgent.getInstance().getApplicationContext().registerReceiver(mSendReceiver, sendFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			LauncherApplicationAgent.getInstance().getApplicationContext().registerReceiver(mSendReceiver, sendFilter);
		}

		// 注册发送送达广播
		IntentFilter deliverFiter = new IntentFilter(M.b(86128));
		mDeliveredReceiver = new MyServiceReceiver();

		// Same version split as the send receiver, so both receivers get the same export
		// behaviour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			LauncherApplicationAgent.getInstance().getApplicationContext().registerReceiver(mDeliveredReceiver,
					deliverFiter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			LauncherApplicationAgent.getInstance().getApplicationContext().registerReceiver(mDeliveredReceiver,
					deliverFiter);
		}
	}

	public void share(Context context, MicroApplication mApp, ShareContent content, ShareService.ShareActionListener listener, String bizId, boolean transShare) {
		sendSmsBySystemUI(context, mApp, content, listener, bizId);
	}

	private void sendSmsBySystemUI (Context context, MicroApplication mApp, ShareContent content, ShareService.ShareActionListener listener, String bizId) {
		LoggerUtils.shareLog(2, bizId);
		Uri uri = Uri.parse(M.b(86129));
		final Intent intent = new Intent(M.b(86130), uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		String default_app;

		// The text starts from a fixed prefix, then adds the content if it is non-null, then a
		// separator and the URL if that is non-null. For content "Hi" and URL "u" it becomes
		// prefix + "Hi" + separator + "u".
		String text = M.b(86131);
		if (content.getContent() != null) {
			text = text + content.getContent();
		}
		if (content.getUrl() != null)
			text = text + M.b(86132) + content.getUrl();

		// Returns before any launch, logging or listener callback when the assembled text is
		// empty.
		if (TextUtils.isEmpty(text)) {
			LoggerFactory.getTraceLogger().info(M.b(86133), M.b(86134));
			return;
		}

		// Resolve the default SMS app by reflection, with a fallback package
		try {
			// Reflection failure of any kind, such as a missing class, missing method or a throw
			// inside invoke, falls back to a fixed package name.
			Class<?> smsUtil = Class.forName(M.b(86135));
			Method getDefaultPackageName = smsUtil.getDeclaredMethod(M.b(86136), Context.class);
			default_app = (String) getDefaultPackageName.invoke(null, context);
		} catch (Throwable e) {
			default_app = M.b(86137);
		}

		// A null default_app from the reflective call clears any package restriction, leaving the
		// intent open to any matching activity.
		intent.setPackage(default_app);
		// 预填写信息
		intent.putExtra(M.b(86138), text);
		// The same text goes under two extra keys, so receivers reading either key get the
		// prefilled message.
		intent.putExtra(M.b(86139), text);
		intent.setType(M.b(86140));

		// add log for success or fail
		Behavor behavor = new Behavor();
		behavor.setParam1(M.b(86141));
		behavor.setParam2(content.getContentType());
		BizType bizType = BizType.SHARE;
		behavor.setBehaviourPro(bizType.getDesc());
		Map<String, String> map = new HashMap<String, String>();
		behavor.setExtParam(map);
		try {
			// Skip when no activity can handle the intent
			ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
			// When no activity resolves, the method returns without logging and without calling
			// the listener.
			if (resolveInfo == null) {
				return;
			}

			LauncherApplicationAgent.getInstance().getMicroApplicationContext().startExtActivity(mApp, intent);
			behavor.setSeedID(M.b(86142));
			LoggerFactory.getMpaasLogger().behavior(behavor, bizType, null);
			// Completion is reported once the composer is launched, not once a message is actually
			// sent.
			if (listener != null)
				listener.onComplete(2);
		} catch (ActivityNotFoundException e) {
			behavor.setSeedID(M.b(86143));
			map.put(M.b(86144), M.b(86145));
			map.put(M.b(86146), M.b(86147));
			LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
			if (listener != null)
				listener.onException(2, new ShareException());
		}
	}
	/**
	 * Non-static inner class so it can reach mShareActionListener. It acts only on one action:
	 * RESULT_OK from the sender maps to onComplete(2), and any other result code maps to
	 * onException with error 1003 and the code appended to the message.
	 */
	public class MyServiceReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				int resultCode = getResultCode();
				if (M.b(75647).equals(action)) {
					if (resultCode != Activity.RESULT_OK) {
						if (mShareActionListener != null)
							mShareActionListener.onException(2, new ShareException(
									M.b(75648) + resultCode, 1003));
					} else {
						if (mShareActionListener != null)
							mShareActionListener.onComplete(2);
					}
				}

			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	}

	private void unregister() {
		// Unregisters only when both receivers exist, so a partially failed register leaves both
		// in place.
		if (mSendReceiver != null && mDeliveredReceiver != null) {
			LauncherApplicationAgent.getInstance().getApplicationContext().unregisterReceiver(mSendReceiver);
			LauncherApplicationAgent.getInstance().getApplicationContext().unregisterReceiver(mDeliveredReceiver);
		}
	}
}
