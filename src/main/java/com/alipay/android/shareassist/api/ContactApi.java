/*
 * Sends share content to the app behind the ZFB share SDK. share stores the share type and
 * listener, creates a new IAPApi, then runs checks in order: app installed, API support for scene
 * 0, version code at least 84 for scene 1, and non-null content. Each failing check may show a
 * toast, logs a behavior event and calls onException. When all checks pass, a success event is
 * logged and request picks a builder by content type: web page, stock or image. Each builder wraps
 * its object in an APMediaMessage and sends a SendMessageToZFB.Req with a timestamped transaction
 * id. The builders read api, mCallback and mShareType, so they only work after share has set them.
 */
package com.alipay.android.shareassist.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.alipay.android.shareassist.utils.ShareIsNeedToast;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.share.ui.R;
import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APStockObject;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public class ContactApi {

  static {
    StringTable.init(ContactApi.class, 4096);
  }

	/**
	 * Replaced on every share call; the request helpers send through whichever instance share
	 * created last.
	 */
	private IAPApi api;
	private int mShareType;
	/**
	 * May be null; every use below is guarded. doStockRequest reads it to report its own failures.
	 */
	private ShareService.ShareActionListener mCallback;
	
	/**
	 * APP 的AppID
	 */
	public static String APP_ID;
	
	/**
	 * Decodes the bytes into a Bitmap and builds an APImageObject from it before recycling. Null
	 * bytes leave mediaObject null, and the request is still sent.
	 */
	private void doByteImageRequest(ShareContent content, int shareScene) {
        
		//初始化一个APImageObject
		byte[] result = content.getImage();
		APImageObject imgObj = null;
		if (result != null) {
		    final Bitmap bmp = BitmapFactory.decodeByteArray(result, 0, result.length);
		    imgObj = new APImageObject(bmp);
		    // decodeByteArray returns null for bytes it cannot decode, so the recycle call is
		    // guarded.
		    if (bmp != null) {
		        bmp.recycle();
		    }
		}
        
		APMediaMessage msg = new APMediaMessage();
		msg.mediaObject = imgObj;
		
		// ------------构造Req请求--------- //
		SendMessageToZFB.Req req = new SendMessageToZFB.Req();
		req.message = msg;
		req.transaction = buildTransaction(StringTable.get(17928));
		// Only scenes 0 and 1 are copied; any other value leaves req.scene at the Req default. The
		// other two builders do the same.
		if (shareScene == 1) {
			req.scene = 1;
		} else if (shareScene == 0) {
			req.scene = 0;
		}
		
		
		// 调用发送请求接口，到另一个APP中
		api.sendReq(req);
		
	}
	
	/**
	 * Each of the six stock fields is set only when its key is present, so missing keys keep the
	 * APStockObject defaults.
	 */
	private void doStockRequest(ShareContent content, int shareScene) {
		
		String extraInfoStatus = StringTable.get(17929);
		String extraInfoPriceChangeRatio = StringTable.get(17930);
		String extraInfoPriceChange = StringTable.get(17931);
		String extraInfoPrice = StringTable.get(17932);
		String extraInfoCode = StringTable.get(17933);
		String extraInfoName = StringTable.get(17934);
		HashMap<String, Object> stockMap = content.getExtraInfo();
		String stockExpTag = StringTable.get(17935);
		/**
		 * 股票数据
		 */
		if (stockMap == null) {
			// A null map is only debug-logged: nothing is sent and no callback fires, although
			// share has already logged success.
			LoggerFactory.getTraceLogger().debug(stockExpTag, StringTable.get(17936));
			return;
		} else {
			try {
				APStockObject stockObject = new APStockObject();               //初始化一个Stock对象
				if (stockMap.get(extraInfoName) != null) {
					stockObject.stockName 						= (String)stockMap.get(extraInfoName); // 股票名称
				}
				if (stockMap.get(extraInfoCode) != null) {
					stockObject.stockCode 						= (String)stockMap.get(extraInfoCode); // 股票代码
				}
				if (stockMap.get(extraInfoPrice) != null) {
					stockObject.stockPrice 						= (String)stockMap.get(extraInfoPrice); // 实时价格
				}
				if (stockMap.get(extraInfoPriceChange) != null) {
					stockObject.stockPriceChange 			= (String)stockMap.get(extraInfoPriceChange);  // 涨跌额
				}
				if (stockMap.get(extraInfoPriceChangeRatio) != null) {
					stockObject.stockPriceChangeRatio 	= (String)stockMap.get(extraInfoPriceChangeRatio); 	// 涨跌幅
				}
				if (stockMap.get(extraInfoStatus) != null) {
					// The status value must be an Integer and the other values Strings; a value of
					// the wrong type throws ClassCastException, which the catch below turns into a
					// callback.
					stockObject.status  							= (Integer)stockMap.get(extraInfoStatus);  // 涨跌状态
				}
				stockObject.webUrl = content.getUrl();
				APMediaMessage msg = new APMediaMessage();
				msg.mediaObject = stockObject;
				msg.thumbUrl = content.getIconUrl();
				msg.thumbData = content.getImage();
				SendMessageToZFB.Req req = new SendMessageToZFB.Req();
				req.message = msg;
				req.transaction = buildTransaction(StringTable.get(17937));
		        if (shareScene == 1) {
		        	req.scene = 1;
		        } else if (shareScene == 0) {
		        	req.scene = 0;
		        }
				api.sendReq(req);
			} catch (Exception e) {
				// The exception is logged and reported to the listener.
				LoggerFactory.getTraceLogger().error(stockExpTag, e.toString());
				// Any failure while building or sending reports a ShareException with no message
				// through the stored listener.
				if (mCallback != null) {
					mCallback.onException(mShareType, new ShareException());
				}
			}
		}
		
		
	}
	
	/**
	 * Title, description, URL and both thumbnail sources are copied as they are; null values are
	 * not checked here.
	 */
	private void doUrlRequest(ShareContent content, int shareScene) {
		APWebPageObject webPage = new APWebPageObject();
		webPage.webpageUrl = content.getUrl();
		APMediaMessage msg = new APMediaMessage();
		msg.title = content.getTitle();
		msg.description = content.getContent();
		msg.mediaObject = webPage;
		/**
		 * 缩略图
		 */
		msg.thumbUrl = content.getIconUrl();
		msg.thumbData = content.getImage();
		final SendMessageToZFB.Req req = new SendMessageToZFB.Req();
		req.message = msg;
		req.transaction = buildTransaction(StringTable.get(17938));
		if (shareScene == 1) {
			req.scene = 1;
		} else if (shareScene == 0) {
			req.scene = 0;
		}
		api.sendReq(req);
		
	}
	
	/**
	 * Types are compared in order, and the first match dispatches and returns. A type that matches
	 * none falls through, so nothing is sent, logged or called back. A null type is only
	 * debug-logged.
	 */
	protected void request(Context context, ShareContent content, int shareScene) {
		String contentType = content.getContentType();
		String contentTypeExpTag = StringTable.get(17939);
		if (contentType == null) {
			LoggerFactory.getTraceLogger().debug(contentTypeExpTag, StringTable.get(17940));
			return;
		} else {
			if (content.getContentType().equals(StringTable.get(17941))) {
				doUrlRequest(content, shareScene);
				LoggerFactory.getTraceLogger().debug(contentTypeExpTag, StringTable.get(17942));
				return;
			}
			if (content.getContentType().equals(StringTable.get(17943))) {
				doStockRequest(content, shareScene);
				LoggerFactory.getTraceLogger().debug(contentTypeExpTag, StringTable.get(17944));
				return;
			}
			// Two different content types share the image path.
			if (content.getContentType().equals(StringTable.get(17945)) || content.getContentType().equals(StringTable.get(17946))) {
				doByteImageRequest(content, shareScene);
				LoggerFactory.getTraceLogger().debug(contentTypeExpTag, StringTable.get(17947));
				return;
			}
		}
	}
	/**
	 * 分享内容
	 * 通过appid注册到支付宝。
	 * 
	 * 
	 * @param context
	 * @param shareContent	分享的内容对象
	 * @param listener
	 * @param shareType	分享的类型
	 * @param shareScene
	 */
	public void share(final Context context, ShareContent shareContent, ShareService.ShareActionListener listener, int shareType, int shareScene) {
		// Set before any check, so every failure callback below reports this type to this
		// listener.
		mShareType = shareType;
		mCallback = listener;
		api = APAPIFactory.createZFBApi(context, APP_ID, false);
		/**
		 * 判断是否安装支付宝
		 */
		boolean isZFBInstalled = api.isZFBAppInstalled(); 
		HashMap<String, String> map = new HashMap<String, String>();
	    String defaultContentType = StringTable.get(17948);
	    String contentType;
		// The fallback type is only a label for the behavior event; null content is rejected
		// later.
		if (shareContent == null || shareContent.getContentType() == null) {
			contentType = defaultContentType;
		} else {
			contentType = shareContent.getContentType();
		}
		Behavor behavor = new Behavor();
		behavor.setParam1(StringTable.get(17949));
		behavor.setParam2(contentType);
		behavor.setBehaviourPro(BizType.SHARE.getDesc());
		Map<String, String> shareExtMap = new HashMap<String, String>();
		behavor.setExtParam(shareExtMap);
		
		TraceLogger logTracer = LoggerFactory.getTraceLogger();
		String shareLoggerTag = StringTable.get(17951);
		logTracer.info(shareLoggerTag, StringTable.get(17950).concat(String.valueOf(isZFBInstalled)));
		String shareStatus = StringTable.get(17952);
		String shareResult = StringTable.get(17953);
		String shareKey = StringTable.get(17954);
		String shareID = StringTable.get(17955);
		/**
		 * 未安装支付宝
		 */
		if (!isZFBInstalled) {
			// The toast is optional, but the event and the 40501 callback with the share_uninstall
			// resource text always follow.
			if(ShareIsNeedToast.isNeedToast(shareContent))
				Toast.makeText(context, StringTable.get(17956), Toast.LENGTH_SHORT).show();;
			behavor.setSeedID(shareID);
			shareExtMap.put(shareKey, shareStatus);
			shareExtMap.put(shareResult, StringTable.get(17957));
			LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
			if (mCallback != null) {
				mCallback.onException(mShareType, new ShareException(context.getResources().getString(R.string.share_uninstall), 40501));
			}
			return;
		}
		boolean isSupport = api.isZFBSupportAPI();
		logTracer.info(shareLoggerTag, StringTable.get(17958).concat(String.valueOf(isSupport)));
		// API support only gates scene 0; scene 1 is gated by the version check below.
		if (shareScene == 0 && !isSupport) {
			if(ShareIsNeedToast.isNeedToast(shareContent))
				Toast.makeText(context, StringTable.get(17959), Toast.LENGTH_SHORT).show();
			behavor.setSeedID(shareID);
			shareExtMap.put(shareKey, shareStatus);
			shareExtMap.put(shareResult, StringTable.get(17959));
			LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
			if (mCallback != null) {
				mCallback.onException(mShareType, new ShareException());
			}
			return;
		}
		
		/**
		 * 指定只能分享到朋友圈的时候如果当前支付宝版本低于支持发送到朋友圈的版本也无法发送
		 */
		boolean isSupportTimeLine = false;
		// For example, version code 83 gives false and 84 gives true. Installation is queried
		// again here.
		if (api.isZFBAppInstalled() && api.getZFBVersionCode() >= 84) {
			isSupportTimeLine = true;
		}
		logTracer.info(shareLoggerTag, StringTable.get(17960).concat(String.valueOf(isSupportTimeLine)));
		if (shareScene == 1 && !isSupportTimeLine) {
			if(ShareIsNeedToast.isNeedToast(shareContent))
				Toast.makeText(context, StringTable.get(17961), Toast.LENGTH_SHORT).show();;
			behavor.setSeedID(shareID);
			shareExtMap.put(shareKey, shareStatus);
			shareExtMap.put(shareResult, StringTable.get(17962));
			LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
			if (mCallback != null) {
				mCallback.onException(mShareType, new ShareException());
			}
			return;
		}
		/**
		 * 检查内容为空
		 */
		if (shareContent == null) {
			logTracer.info(shareLoggerTag, StringTable.get(17963));
			behavor.setSeedID(shareID);
			shareExtMap.put(shareKey, StringTable.get(17964));
			shareExtMap.put(shareResult, StringTable.get(17965));
			LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
			if (mCallback != null) {
				mCallback.onException(mShareType, new ShareException());
			}
			return;
		}
		
		// The success seed is logged before the request. An unmatched content type is still
		// logged this way, with no callback; a failed stock share is logged this way too.
		behavor.setSeedID(StringTable.get(17966));
		LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
		request(context, shareContent, shareScene);
		
		
	}
	
	/**
	 * 构造一个请求的唯一标识
	 * @param type
	 * @return
	 */
    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type; type "x" at time 1000 gives "x1000", and a
        // null type gives "1000". Two calls with the same type in the same millisecond get the
        // same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
