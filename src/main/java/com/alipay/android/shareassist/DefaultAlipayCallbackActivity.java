/*
 * Receives result intents from the share SDK, passes each one to a lazily built IAPApi with this
 * activity as the handler, and in onResp logs a share behavior record before reporting the outcome
 * to the ShareService listener and finishing. onCreate and onNewIntent both go through
 * handleIntent, so results that arrive after the activity is created are handled the same way.
 */
package com.alipay.android.shareassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.IAPApi;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public class DefaultAlipayCallbackActivity extends Activity implements
		IAPAPIEventHandler {
	/**
	 * Read only when getIapApi first creates mIapApi, so a change made after that has no effect on
	 * the existing instance.
	 */
	public static String APP_ID;
	private IAPApi mIapApi;

	static {
		StringTable.initStaticFields(DefaultAlipayCallbackActivity.class, 705);
	}

	public IAPApi getIapApi() {
		if (mIapApi == null) {
			mIapApi = APAPIFactory.createZFBApi(this, APP_ID, false);
		}
		return mIapApi;
	}

	private void logResp(BaseResp resp) {
		Behavor shareBehavor = new Behavor();
		shareBehavor.setParam1(StringTable.get(36082));
		shareBehavor.setBehaviourPro(BizType.SHARE.getDesc());
		Map<String, String> shareParams = new HashMap<String, String>();
		shareBehavor.setExtParam(shareParams);
		// Any non-zero errCode gets the failure seed ID and a reason pair in the ext params, with
		// -2 having its own pair and every other code sharing one.
		if (resp.errCode == 0) {// 分享成功
			shareBehavor.setSeedID(StringTable.get(36083));
		} else {// 分享失败
			String reasonKey = StringTable.get(36084);
			String reasonDesc = StringTable.get(36085);
			shareBehavor.setSeedID(StringTable.get(36086));
			if (resp.errCode == -2) {// 取消分享
				// 发送分享，用户退出分享
				shareParams.put(reasonDesc, StringTable.get(36087));
				shareParams.put(reasonKey, StringTable.get(36088));
			} else { // 分享失败
				// 发送分享，分享失败
				shareParams.put(reasonDesc, StringTable.get(36089));
				shareParams.put(reasonKey, StringTable.get(36090));
			}
		}
		LoggerFactory.getMpaasLogger().behavior(shareBehavor, BizType.SHARE,
				null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		getIapApi().handleIntent(intent, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the newest intent instead of the one that
		// first started the activity.
		setIntent(intent);
		getIapApi().handleIntent(intent, this);
	}

	@Override
	public void onReq(final BaseReq req) {
		// do nothing!
	}

	@Override
	public void onResp(BaseResp resp) {
		logResp(resp);
		ShareService srv = (ShareService) LauncherApplicationAgent
				.getInstance().getMicroApplicationContext()
				.getExtServiceByInterface(ShareService.class.getName());
		// The activity finishes on every path, including when the service or its listener is
		// missing.
		if (srv == null) {
			finish();
			return;
		}

		ShareService.ShareActionListener listener = srv
				.getShareActionListener();
		if (listener == null) {
			finish();
			return;
		}

		// Each outcome is reported with type 16384: errCode 0 completes, -2 raises a
		// ShareException with code 1001, and any other value raises one with code 1003 whose
		// message joins errCode, errStr and transaction.
		if (resp.errCode == 0) {
			listener.onComplete(16384);
		} else if (resp.errCode == -2) {
			listener.onException(16384, new ShareException(
					StringTable.get(36091),
					1001));
		} else {
			listener.onException(
					16384,
					new ShareException(StringTable.get(36092) + resp.errCode
							+ StringTable.get(36093) + resp.errStr
							+ StringTable.get(36094) + resp.transaction,
							1003));
		}
		finish();
	}
}
