/*
 * Implements ShareService: the init methods copy channel app ids into static fields of each
 * channel's API class, other methods answer client-install checks, run Weibo and Weixin auth, and
 * hold listeners that callers set and read back. silentShare logs a behavior event, then in a lite
 * process forwards the request over IPC with what 1; in the main process ReqHandler replays it
 * through silentShare with a temporary ShareActionListener that replies with what 2 or 3, which
 * RspHandler in the lite process hands to its own listener. Locally, silentShare applies the token
 * and Tencent filters, may append the channel to the url, routes SMS to the contact listener and
 * starts a micro app for the rest. onCreate must run first to start the handler thread and
 * register the IPC handler; onDestroy quits that thread.
 */
package com.alipay.mobile.framework.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.shareassist.DefaultAlipayCallbackActivity;
import com.alipay.android.shareassist.WeixinResponseHelper;
import com.alipay.android.shareassist.api.ContactApi;
import com.alipay.android.shareassist.api.DingDingApi;
import com.alipay.android.shareassist.api.QQShareApi;
import com.alipay.android.shareassist.api.QZoneShare;
import com.alipay.android.shareassist.api.WeiboApi;
import com.alipay.android.shareassist.api.WeiboNativeApi;
import com.alipay.android.shareassist.api.WeixinApi;
import com.alipay.android.shareassist.misc.AsyncWeiboRunner;
import com.alipay.android.shareassist.misc.Oauth2AccessToken;
import com.alipay.android.shareassist.misc.WeiboParameters;
import com.alipay.android.shareassist.ui.WeiboAuthActivity;
import com.alipay.android.shareassist.utils.WeixinHelper;
import com.alipay.auth.AuthWeiboActivity;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.AuthWeiboListener;
import com.alipay.mobile.common.share.ContactShareListener;
import com.alipay.mobile.common.share.GetWeiboUserPicListener;
import com.alipay.mobile.common.share.GetWeixinUserPicListener;
import com.alipay.mobile.common.share.GroupShareListener;
import com.alipay.mobile.common.share.QRCodeShareInterceptor;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.common.share.ShareSearchCodeListener;
import com.alipay.mobile.common.share.ShareTokenListener;
import com.alipay.mobile.common.share.TencentFilterListener;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.liteprocess.ipc.IpcMsgClient;
import com.alipay.mobile.liteprocess.ipc.IpcMsgServer;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.scanner.StringTable;

import org.json.JSONObject;

public class ShareServiceImpl extends ShareService {

	private final String Tag = StringTable.get(28116);
	/**
	 * Receives share outcomes; in the main process ReqHandler swaps it for a temporary listener
	 * per forwarded request, and in a lite process RspHandler calls it when the main process
	 * replies.
	 */
	private ShareActionListener mShareActionListener = null;
	private AuthWeiboListener mAuthWeiboListener = null;
	private static final String USER_SHOW_URL = null;
	private static final String WEIBO_AUTH_SETTING = null;

	private static final int WHAT_ONCOMPLETE = 0;
	private static final int WHAT_ONEXCEPTION = 0;
	private static final int WHAT_SILENTSHARE = 0;

	private GetWeixinUserPicListener mGetWeixinUserPicListener = null;

	private ContactShareListener  mContactShareListener = null;

	private TencentFilterListener mTencentFilterListener = null;
	
	private ShareTokenListener mShareTokenListener = null;
	
	private GroupShareListener mGroupShareListener = null;

	/**
	 * Business key used both as the handler thread's name and as the IPC channel key for
	 * registration, sending and replies, so the lite and main process sides meet on the same
	 * value.
	 */
	private String BIZ = StringTable.get(28117);


    /**
     * Overwritten by each isDingDingInstalled or isDingDingSupported call, so it holds the api
     * from the most recent check.
     */
    private IDDShareApi iddShareApi;

	/**
	 * Owns the looper that runs RspHandler or ReqHandler; created in onCreate and quit and cleared
	 * in onDestroy.
	 */
	private HandlerThread mHandlerThread;

	static {
		StringTable.load(ShareServiceImpl.class, 3246);
	}


	/**
	 * 获取当前顶部Activity
	 */
	private Context getTopActivity()
	{
		// Takes the micro application context's top activity, unwraps it with get() and logs it
		// before returning it unchanged.
		Context context = (Context) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
		Log.i(StringTable.get(28119), StringTable.get(28118) + context);

		return context;
	}

	@Override
	protected void onCreate(Bundle bundle) {

		HandlerThread t = new HandlerThread(BIZ);
		mHandlerThread = t;
		// The thread is started before getLooper is called; getLooper waits until the looper is
		// prepared, so the IPC handlers always get a live looper off the caller's thread.
		t.start();

		try {
			// Exactly one handler is registered per process role; a process that is neither lite
			// nor main registers nothing, and silent shares are then handled only locally.
			if( LiteProcessApi.isLiteProcess()) { //轻量进程
				IpcMsgClient.registerRspBizHandler(BIZ, new RspHandler( t.getLooper()));
			} else if( LiteProcessApi.isMainProcess()){ //isMain 时注册ReqHandler ，主要为了处理静默分享
				IpcMsgServer.registerReqBizHandler(BIZ, new ReqHandler( t.getLooper()));
			}
		}catch (Throwable e){
			// A registration failure is logged at info level and creation still completes, leaving
			// the handler thread running without an IPC handler.
			LoggerFactory.getTraceLogger().info(StringTable.get(28149), Log.getStackTraceString(e));
		}
	}

	@Override
	protected void onDestroy(Bundle bundle) {
		if (mHandlerThread != null) {
			// Quitting the looper drops any IPC messages still queued on the thread.
			mHandlerThread.quit();
			mHandlerThread = null;
		}
	}

	@Override
	public void initAlipayContact(String appId) {
		// The id is stored in process-wide static fields of two classes, so the last call wins for
		// every user of those classes.
		ContactApi.APP_ID = appId;
		DefaultAlipayCallbackActivity.APP_ID = appId;
	}

	@Override
	public void initWeiBo(String appId, String appSecret, String redirectUrl) {
		// The Weibo id and redirect url are written to both the auth activity and the native api,
		// keeping the two flows on the same configuration.
		WeiboAuthActivity.APP_ID = appId;
		WeiboAuthActivity.APP_SECRET = appSecret;
		WeiboAuthActivity.REDIRECT_URL = redirectUrl;

		WeiboNativeApi.APP_ID = appId;
		WeiboNativeApi.REDIRECT_URL = redirectUrl;
	}

	@Override
	public void initTiktok(String appId) {

	}

	@Override
	public void initDingDing(String appId) {
		DingDingApi.mAppid = appId;
	}

	@Override
	public void initWeixin(String appId, String appSecret) {
		WeixinApi.APP_ID = appId;

		WeixinResponseHelper.APP_ID = appId;
	}

	@Override
	public void initLaiwang(String appId, String appSecret) {

	}

	@Override
	public void initQZone(String appId) {
		QZoneShare.mAppid = appId;
	}

	@Override
	public void initQQ(String appId) {
		QQShareApi.mAppid = appId;
	}

	@Override
	public boolean isChannelClientInstalled(int channel) {
		// Only channel codes 8, 16, 32768 and 32769 are accepted; any other code throws
		// ShareException before any lookup.
		switch (channel) {
		case 8:
		case 16:
		case 32768:
		case 32769:
			break;
		default:
			throw new ShareException(StringTable.get(28147));
		}

		boolean result = false;
		// For each accepted code the answer comes from the opensdk's isWXAppInstalled using
		// WeixinApi.APP_ID as set by initWeixin; any error is logged and leaves the result false.
		try {
			Context context = getTopActivity();
			IWXAPI api = WXAPIFactory.createWXAPI(context, WeixinApi.APP_ID);
			api.registerApp(WeixinApi.APP_ID);
			result =  api.isWXAppInstalled();
			LoggerFactory.getTraceLogger().info(StringTable.get(28146), StringTable.get(28148) + result);

		}catch (Throwable e){
			LoggerFactory.getTraceLogger().error(StringTable.get(28146), e);
		}

		return result;
	}

	@Override
	public boolean isDingDingInstalled(Context context) {
        // Builds a new api from DingDingApi.mAppid, as set by initDingDing, on every call.
        iddShareApi = DDShareApiFactory.createDDShareApi(context, DingDingApi.mAppid, true);
        return iddShareApi.isDDAppInstalled();
    }

	@Override
	public boolean isDingDingSupported(Context context) {
        iddShareApi = DDShareApiFactory.createDDShareApi(context, DingDingApi.mAppid, true);
        return iddShareApi.isDDSupportAPI();
    }

	@Override
	public void setShareActionListener(ShareActionListener listener) {
		mShareActionListener = listener;
	}

	@Override
	public ShareActionListener getShareActionListener() {
	    return mShareActionListener;
	}

	@Override
	public void setContactShareListener(ContactShareListener listener) {
		mContactShareListener = listener;
	}

	@Override
	public ContactShareListener getContactShareListener() {
		return mContactShareListener;
	}

	/**
	 * Maps power-of-two share type codes to a label for the behavior log; 1024, 2048 and 16384
	 * share one label, 65535 has its own, and any other value falls to the default label. For
	 * example 8 yields entry 28131 and 3 yields the default.
	 */
	private String shareTypeToString(int shareType) {
		switch (shareType) {
		case 2:
			return StringTable.get(28133);
		case 4:
			return StringTable.get(28132);
		case 8:
			return StringTable.get(28131);
		case 16:
			return StringTable.get(28130);
		case 32:
			return StringTable.get(28129);
		case 64:
			return StringTable.get(28128);
		case 128:
			return StringTable.get(28127);
		case 256:
			return StringTable.get(28126);
		case 512:
			return StringTable.get(28125);
		case 1024:
		case 2048:
		case 16384:
			return StringTable.get(28124);
		case 4096:
			return StringTable.get(28123) ;
		case 8192:
			return StringTable.get(28122) ;
		case 65535:
			return StringTable.get(28121);
		default:
			return StringTable.get(28120);
		}
	}

    @Override
    public void silentShare( ShareContent sc, int shareType, String  extra){ //NOPMD
        String param_shareChannel = StringTable.get(28150);
        String param_extraInfo = StringTable.get(28151);
        String Tag = StringTable.get(28152);
        // A null content returns before the behavior event, so nothing is logged to the behavior
        // log and no listener is called.
        if (sc == null) {
            LoggerFactory.getTraceLogger().error(Tag, StringTable.get(28153));
            return;
        }

        // The event is recorded before routing, so a forwarded share is logged once in the lite
        // process and again when ReqHandler replays it in the main process.
        Behavor behavor = new Behavor();

        behavor.setParam1(shareTypeToString(shareType));
        behavor.setParam2(sc.getContentType());
        behavor.setBehaviourPro(BizType.SHARE.getDesc());
        behavor.setSeedID(StringTable.get(28154));

        LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);

        try {
            // In a lite process the content is serialized into a Bundle with the type and extra
            // and sent with what 1, the only code ReqHandler acts on; the result arrives later
            // through RspHandler. If sending throws, the error is logged and the share continues
            // locally in this process.
            if (LiteProcessApi.isLiteProcess()) {
                Message msg = Message.obtain();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putSerializable(StringTable.get(28155), sc);
                bundle.putInt(StringTable.get(28156), shareType);
                bundle.putString(param_shareChannel, extra);
                msg.setData(bundle);
                IpcMsgClient.send(BIZ, msg);
                return;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().info(Tag,  Log.getStackTraceString(e));
        }

        // The token listener is consulted before the Tencent filter; a true from either ends the
        // call here, so neither later step nor the micro app runs.
        if (getShareTokenListener() != null) {
            if (getShareTokenListener().isFilter(shareType, sc, extra, null)) {
                return;
            }
        }
        if(getTencentFilterListener() != null){
            if(getTencentFilterListener().isFilter(shareType, sc)){
                return;
            }
        }

        try {
            // The url is rewritten only after both filters ran, so they see the original url. A
            // true Boolean under the param_extraInfo key appends a table suffix and the numeric
            // type, e.g. type 8 turns url into url + suffix + "8"; empty urls and types 1024, 2048
            // and 2 are left alone. setUrl changes the caller's ShareContent object.
            if(sc.getExtraInfo() != null && sc.getExtraInfo().get(param_extraInfo) != null)
            {
                Boolean shouldAppendChannel = (Boolean)sc.getExtraInfo().get(param_extraInfo);
                if(shouldAppendChannel)
                {
                    String url = sc.getUrl();
                    if(!TextUtils.isEmpty(url) && (shareType != 1024 && shareType != 2048 && shareType != 2))
                    {
                        url += StringTable.get(28157)+shareType;
                        sc.setUrl(url);
                    }
                }
            }
        } catch (Exception e) {
            // a malformed extra info leaves the url unchanged
        }

        // Only the SMS type (2) with ext data takes the SMS path. It returns even when no contact
        // listener is set.
        if(shareType == 2 && !TextUtils.isEmpty(sc.getExtData())){
            if(mContactShareListener != null){
                mContactShareListener.shareSMS(sc);
            }
            return;
        }

        // Every remaining case starts the share micro app with the type, the extra under the
        // channel key and the content; an AppLoadException becomes a ShareException thrown to the
        // caller.
        Bundle params = new Bundle();
        params.putInt(StringTable.get(28158), shareType);
        params.putString(param_shareChannel, extra);
        params.putSerializable(StringTable.get(28159), sc);

        try {
            getMicroApplicationContext().startApp(StringTable.get(28160),
                    StringTable.get(28161), params);
        } catch (AppLoadException e) {
            throw new ShareException(StringTable.get(28162));
        }
	}

	@Override
	public void getWeiboUserPic(String uid, String token, int type, final GetWeiboUserPicListener listener) {
		// A null listener makes the call a silent no-op, and an empty uid or token fails at once
		// without any network request.
		if(listener == null){
			return;
		}

		if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)){
			listener.onFail();
			return;
		}

		WeiboParameters params = new WeiboParameters();
		params.add(StringTable.get(28142), uid);
		params.add(StringTable.get(28143), token);

		WeiboApi.RequestListener requestListener = new WeiboApi.RequestListener() {

			@Override
			public void onException(Exception ex) {
				listener.onFail();
			}

			@Override
			public void onComplete(String response) {
				try {
					Log.w(StringTable.get(92515), StringTable.get(92516) + response);
					JSONObject json = new JSONObject(response);
					// The default key is read first, and getString throws when a key is absent, so
					// a response missing that key reaches onFail even when type picks another key;
					// type 1 and 3 pick other keys, 2 rereads the default and any other type keeps
					// it.
					String icon_url = json.getString(StringTable.get(92514));
					switch (type) {
					case 1:
						icon_url = json.getString(StringTable.get(92518));
						break;
					case 2:
						icon_url = json.getString(StringTable.get(92514));
						break;
					case 3:
						icon_url = json.getString(StringTable.get(92517));
						break;
					default:
						break;
					}

					// An empty picture url counts as failure and is logged.
					if(!TextUtils.isEmpty(icon_url)){
						listener.onSuccess(icon_url);
					}else{
						listener.onFail();
						Log.w(StringTable.get(92515), StringTable.get(92519));
					}
				} catch (Exception e) {
					listener.onFail();
				}
			}
		};

		// Runs the request asynchronously; the outcome reaches the caller only through
		// requestListener.
		AsyncWeiboRunner.request(StringTable.get(28144), params, StringTable.get(28145), requestListener);
	}

	@Override
	public void getWeixinUserPic(String code) {

	}

	@Override
	public void AuthWeibo(AuthWeiboListener listener) {
		// The listener stays available through getAuthWeiboListener until
		// unRegisterAuthWeiboListener clears it.
		mAuthWeiboListener = listener;
		Oauth2AccessToken mAccessToken = new Oauth2AccessToken();
		String uid = null;
		String token = null;

		Context context = getTopActivity();

		// Reads the saved token, expiry (default 0), refresh token and uid from private
		// preferences, with the same table default for each missing string.
		SharedPreferences pref = context.getSharedPreferences(StringTable.get(28134), Context.MODE_PRIVATE);
		if (pref != null) {
			token = pref.getString(StringTable.get(28135), StringTable.get(28136));
			mAccessToken.setToken(token);
			mAccessToken.setExpiresTime(pref.getLong(StringTable.get(28137), 0));
			mAccessToken.setRefreshToken(pref.getString(StringTable.get(28138), StringTable.get(28136)));
			uid = pref.getString(StringTable.get(28139), StringTable.get(28136));
			mAccessToken.setUserId(uid);
		}

		// With a valid saved session the listener gets the stored uid and token at once; otherwise
		// no callback is made here and the auth activity is started on the top running app
		// instead.
		if (mAccessToken.isSessionValid()) {
			if (listener != null) {
				listener.onSuccess(uid, token);
			}
		} else {
            // jump the WeiboAuthActivity to queue the weibo auth
            getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), AuthWeiboActivity.class.getName());
		}
	}

	@Override
	public void AuthWeixin() {
		Context context = getTopActivity();
		// Registers the app id before sending the auth request; nothing is returned, and the
		// answer comes back outside this method.
		IWXAPI api = WXAPIFactory.createWXAPI(context, WeixinApi.APP_ID);
		api.registerApp(WeixinApi.APP_ID);

		SendAuth.Req req = new SendAuth.Req();
		req.scope = StringTable.get(28140);
		req.state = StringTable.get(28141);
		api.sendReq(req);
	}

	@Override
	public void unRegisterAuthWeiboListener() {
		mAuthWeiboListener = null;
	}

	@Override
	public AuthWeiboListener getAuthWeiboListener() {
		return mAuthWeiboListener;
	}

	/**
	 * 通过系统分享，分享微信好友
	 * @param uri 文件Uri
	 * @param description 描述信息
	 */
	@Override
	public boolean shareMMFriendsByIntent(Activity activity, Uri uri, String description) {
		// A null activity yields false without creating a helper.
		if (activity == null) return false;
		WeixinHelper helper = new WeixinHelper(activity);
		return helper.shareFriends(uri, description);
	}

	/**
	 * 通过系统分享，分享微信朋友圈
	 * @param uri 文件Uri
	 * @param description 描述信息
	 */
	@Override
	public boolean shareMMTimelineByIntent(Activity activity, Uri uri, String description) {
		if (activity == null) return false;
		WeixinHelper helper = new WeixinHelper(activity);
		return helper.shareTimeline(uri, description);
	}

	@Override
	public QRCodeShareInterceptor getQRCodeShareInterceptor() {
        return null;
	}

	@Override
	public void setQRCodeShareInterceptor(QRCodeShareInterceptor interceptor) {

	}

	@Override
	public void setWeixinUserPicListener(GetWeixinUserPicListener listener) {
		mGetWeixinUserPicListener = listener;
	}

	@Override
	public GetWeixinUserPicListener getWeixinUserPicListener() {
		return mGetWeixinUserPicListener;
	}

	@Override
	public void setTencentFilterListener(TencentFilterListener tencentFilterListener) {
		mTencentFilterListener = tencentFilterListener;
	}

	@Override
	public TencentFilterListener getTencentFilterListener() {
		return mTencentFilterListener;
	}

	@Override
	public void setShareTokenListener(ShareTokenListener listener){
		mShareTokenListener = listener;
	}

	@Override
	public ShareTokenListener getShareTokenListener() {
		return mShareTokenListener;
	}

	@Override
	public void setGroupShareListener(GroupShareListener listener) {
		mGroupShareListener = listener;
	}
	@Override
	public GroupShareListener getGroupShareListener() {
		return mGroupShareListener;
	}

	@Override
	public void setAppName(String name) {
		// Writes a process-wide static, so the name applies to every later share in this process.
		ShareConstant.APP_NAME = name;
	}


	@Override
    public void setShareSearchCodeListener(ShareSearchCodeListener listener) {

    }

	@Override
    public ShareSearchCodeListener getShareSearchCodeListener() {
        return null;
    }

	/**
	 * Runs in the lite process on the handler thread: what 2 reports completion with the share
	 * type in arg1, what 3 reports failure with the share type in arg1 and the status code in
	 * arg2; other codes are ignored. These codes match the replies sent by ReqHandler's temporary
	 * listener.
	 */
	class RspHandler extends Handler { //NOPMD

		public RspHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 2:
					if(mShareActionListener != null) {
						mShareActionListener.onComplete(msg.arg1);
					}
					break;
				case 3:
					if(mShareActionListener != null) {
						mShareActionListener.onException( msg.arg1, new ShareException(msg.arg2));
					}
					break;
				default:
					break;
			}
		}
    }

	/**
	 * Runs in the main process on the handler thread and handles only what 1, replaying a
	 * lite-process share through silentShare.
	 */
	class ReqHandler extends Handler { //NOPMD

		public ReqHandler(Looper looper ) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg ) {
			switch (msg.what) {
				case 1:{
					Bundle bundle = msg.getData();
					final ShareContent sc = (ShareContent) bundle.getSerializable(StringTable.get(75715));
					final int shareType = bundle.getInt(StringTable.get(75716));
					String extra = bundle.getString(StringTable.get(75717));
					final Messenger replyTo = msg.replyTo;
					// Saved so the temporary listener below can restore it once the forwarded
					// share reports back.
					final ShareActionListener previous = getShareActionListener();

					setShareActionListener(new  ShareActionListener(){

						@Override
						public void onComplete(int shareType) {
							// The previous listener is restored only if this temporary one is
							// still installed, so a listener set by someone else in the meantime
							// is kept.
							if (getShareActionListener() == this) {
								setShareActionListener(previous);
							}
							Message msg = Message.obtain();
							msg.what = 2;
							msg.arg1 = shareType;
							IpcMsgServer.reply( replyTo, BIZ , msg);
						}

						@Override
						public void onException(int shareType,ShareException exception) {
							if (getShareActionListener() == this) {
								setShareActionListener(previous);
							}
							Message msg = Message.obtain();
							msg.what = 3;
							msg.arg1 = shareType;
							// The exception's status code travels in arg2 and RspHandler rebuilds
							// a ShareException from it, since only int fields are sent back.
							msg.arg2 = exception.getStatusCode();
							IpcMsgServer.reply( replyTo, BIZ , msg);
						}

					});
					// silentShare now runs in the main process, so its lite-process check is false
					// and the share is performed locally, with results going to the temporary
					// listener.
					silentShare(sc, shareType, extra);
					break;
				}

				default:
					break;
			}
		}
	}

}
