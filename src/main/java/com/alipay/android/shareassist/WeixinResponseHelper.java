/*
 * Handles the result the WeChat SDK delivers to an activity's intent. receive creates and
 * registers an IWXAPI from APP_ID on first use, then lets the SDK parse the intent with a handler.
 * A response is first logged as a share behavior event, then mapped to a success or an error code
 * on the framework ShareService listener, and the activity is finished. Requests are only written
 * to Logcat. APP_ID must be set before the first receive call, because the API object is built
 * from it once and then reused.
 */
package com.alipay.android.shareassist;

import android.app.Activity;
import android.util.Log;

import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public class WeixinResponseHelper {
  static {
    StringTable.init(WeixinResponseHelper.class, 3451);
  }
	/**
	 * Static and shared by all helpers; it is read only when mApi is first created, so changing it
	 * later does not affect an existing helper.
	 */
	public static String APP_ID;
	/**
	 * Null until the first receive call; later intents on the same helper reuse it.
	 */
	private IWXAPI mApi;
	/**
	 * Logs before anything else, so a result is recorded even when no ShareService or listener
	 * exists; in that case it is then dropped without a callback. Every callback reports share
	 * type 8.
	 */
	private void handleShare( BaseResp resp) {
		logShare(resp);
		LauncherApplicationAgent applicationAgent = LauncherApplicationAgent.getInstance();
		
		final ShareService shareService = (ShareService) applicationAgent.getMicroApplicationContext().getExtServiceByInterface(
				ShareService.class.getName());

		if (shareService == null){
			return;
		}
		final ShareService.ShareActionListener listener = shareService.getShareActionListener();
		if (listener == null)
			return;
		// Cancel maps to code 1001 and auth denied to 1002; any other error code, including
		// unknown ones, falls to 1003.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			listener.onComplete(8);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			listener.onException(8 ,new ShareException(StringTable.get(97977), 1001));
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			listener.onException(8 ,new ShareException(StringTable.get(97978), 1002));
			break;
		default:
			listener.onException(8 ,new ShareException(StringTable.get(97976), 1003));
			break;
		}
	}
	
	/**
	 * Success gets its own seed id and an empty ext map; every failure shares one seed id and adds
	 * two entries that tell the kinds of failure apart.
	 */
	private void logShare(BaseResp resp) {
		Behavor behavor = new Behavor();
		behavor.setParam1(StringTable.get(97979));
		behavor.setBehaviourPro(BizType.SHARE.getDesc());
		Map<String, String> map = new HashMap<String, String>();
		behavor.setExtParam(map);
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			behavor.setSeedID(StringTable.get(97985));
			LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			behavor.setSeedID(StringTable.get(97982));
			map.put(StringTable.get(97981), StringTable.get(97986));
			map.put(StringTable.get(97980), StringTable.get(97987));
			LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			behavor.setSeedID(StringTable.get(97982));
			map.put(StringTable.get(97981), StringTable.get(97988));
			map.put(StringTable.get(97980), StringTable.get(97989));
			LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
			break;
		default:
			behavor.setSeedID(StringTable.get(97982));
			map.put(StringTable.get(97981), StringTable.get(97983));
			map.put(StringTable.get(97980), StringTable.get(97984));
			LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
			break;
		} 
		
	}
	
	public void receive(final Activity activity) {
		if (mApi == null) {
			mApi = WXAPIFactory.createWXAPI(activity, APP_ID, false);
			mApi.registerApp(APP_ID);
		}
		// onResp or onReq is called from inside handleIntent, so handleShare runs on the caller's
		// thread during receive.
		mApi.handleIntent(activity.getIntent(), new IWXAPIEventHandler() {
			
			@Override
			public void onResp(BaseResp resp) {
				// A null response skips the callbacks but still reaches finish, so the activity
				// does not stay open.
				if (resp != null){
					handleShare(resp);
				}
				activity.finish();
			}
			
			@Override
			public void onReq(BaseReq req) {
				// Requests are not acted on and the activity is not finished on this path.
				Log.d(StringTable.get(112348), StringTable.get(112349));
			}
		});
	}

}
