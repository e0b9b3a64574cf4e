/*
 * Builds ShareContent objects and sends them silently to WeChat through one shared
 * ShareServiceApi. createShareContent picks a branch by comparing contentType with string-table
 * entries: a URL, an image given as a prefixed address or encoded text, a local image file
 * compressed and paired with a logo saved to the media store, or plain text. The share entry
 * points first request an authorization pair from WxParamsUtil.getWxCode; its callback initializes
 * WeChat on the lazily created wrapper, sets the action listener and calls silentShare. Because
 * the wrapper is a single static instance, every share sets its listener on that same object.
 */
package com.mobile.mbank.common.api.shareService;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.service.ShareService;
import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.utils.Base64Util;
import com.mobile.mbank.common.api.utils.Utils;
import com.mobile.mbank.common.api.utils.WxParamsUtil;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class ShareBundleHepler {

	/**
	 * Decodes the app logo resource and re-encodes it as PNG bytes so it can travel in the share's
	 * extra info map.
	 */
	private static byte[] loadAppLogoBytes(Context context) {
		final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.mipmap.icon_a_applogo);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		return output.toByteArray();
	}
	
	/**
	 * The content starts as desc and is overwritten with shareObject only in the last text branch.
	 * A null or empty contentType matches no branch but still gets its type, title and logo extra
	 * set below.
	 */
	public static ShareContent createShareContent(Context context, String contentType, String shareObject,
			String title, String desc, String logoVersion) {
		ShareContent shareContent = new ShareContent();
		shareContent.setContent(desc);
		if (!TextUtils.isEmpty(contentType) && contentType.equals(StringTable.get(121903))) {
			shareContent.setUrl(shareObject);
		} else if (!TextUtils.isEmpty(contentType) && contentType.equals(StringTable.get(121904))) {
			// This branch calls startsWith directly on shareObject, so it needs a non-null
			// shareObject.
			if (shareObject.startsWith(StringTable.get(121905))) {
				shareContent.setImgUrl(shareObject);
			} else if (shareObject.length() > 22) {
				// Drops the first 22 characters (0x16), turns the rest into a Bitmap with
				// Base64Util.base64ToBitmap, converts that to a string with Utils.bitmap2String
				// and decodes it to bytes. For example, a 1,022-character string leaves 1,000
				// characters for the Bitmap step.
				shareContent.setImage(Base64Util.decode(Utils.bitmap2String(Base64Util
						.base64ToBitmap(shareObject.substring(0x16)))));
			}
		} else if (!TextUtils.isEmpty(contentType) && contentType.equals(StringTable.get(121906))) {
			// Reads the image at the path held in shareObject and passes it to
			// Utils.getCompressBitmap with 0x800 (2048), then converts it to a string and back to
			// bytes for setImage.
			Bitmap bitmap = Utils.getCompressBitmap(Utils.readImages(shareObject), 0x800);
			String imageBase64 = Utils.bitmap2String(bitmap);
			byte[] imageBytes = Base64Util.decode(imageBase64);
			// This branch sets its own content type and returns early, so it skips the
			// contentType, title and logo extra applied after the if chain.
			shareContent.setContentType(StringTable.get(121904));
			shareContent.setImage(imageBytes);

			shareContent.setTitle(title);

			// The original file path is kept as well, alongside the decoded image bytes.
			shareContent.setLocalImageUrl(shareObject);
			Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.mipmap.icon_a_applogo);
			// Saves the logo into the device's image media store each time this branch runs.
			// insertImage returns the new URI as a string or null on failure, and only a non-null
			// result sets the icon.
			String imageUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), logoBitmap,
					StringTable.get(121907), StringTable.get(121907));
			if (imageUrl != null) {
				Uri uri = Uri.parse(imageUrl);
				shareContent.setIconUrl(uri.getPath());
			}
			return shareContent;
		} else if (!TextUtils.isEmpty(contentType) && contentType.equals(StringTable.get(121908))) {
			shareContent.setContent(shareObject);
		}

		// Reached by every branch except the local-image one, and also when no branch matched.
		shareContent.setContentType(contentType);
		shareContent.setTitle(title);
		// set icon
		if (shareObject != null) {
			HashMap<String, Object> extraInfo = new HashMap<String, Object>();

			byte[] logoMsg = loadAppLogoBytes(context);
			extraInfo.put(StringTable.get(121909), logoMsg);
			shareContent.setExtraInfo(extraInfo);
		}
		return shareContent;
	}

	/**
	 * @param context
	 * @param shareUrl
	 * @param title
	 * @param desc
	 * @param iconId
	 *            R.drawable.XXX, if icon not set , use app icon
	 * @return
	 */
	public static ShareContent createWeXinUrlContent(Context context, String shareUrl,
			String title, String desc, int iconId) {

		// Builds the base content with a fixed string-table content type and a null logoVersion,
		// then overwrites its image with the chosen icon.
		ShareContent shareContent = createShareContent(context, StringTable.get(121910), shareUrl, title, desc,
				null);
		// setImage here replaces any image bytes that createShareContent set.
		shareContent.setImage(loadIconBytes(context, iconId));

		return shareContent;
	}

	/**
	 * @param context
	 * @param iconId
	 *            valid drawable id
	 * @return
	 */
	private static byte[] loadIconBytes(Context context, int iconId) {
		// Any id at or below zero falls back to the logo, so both 0 and -1 load icon_a_applogo.
		if (iconId <= 0) {
			iconId = R.mipmap.icon_a_applogo;
		}
		final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconId);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		return output.toByteArray();
	}

	/**
	 * Initialization-on-demand holder: the JVM creates the ShareServiceApi only when LazyLoader is
	 * first used, once per class loader and without explicit locking.
	 */
	private static class LazyLoader {
		static final ShareServiceApi instance = ShareServiceApi.create();
	}

	/**
	 * 调微信直接发起微信对话
	 * @param shareActionListener
	 * @param shareContent
	 * @param authInfo 薇信授权信息
	 */
	private static void silentShareToWechat(ShareService.ShareActionListener shareActionListener, ShareContent shareContent, Pair authInfo){
		try {
			// A missing pair or member ends the share before the listener is set, so this listener
			// is never registered and receives nothing from this path.
			if (authInfo == null || authInfo.first == null || authInfo.second == null) {
				return;
			}
			// Takes the shared instance here, whereas the timeline variant receives it from its
			// caller; both reach the same LazyLoader instance.
			final ShareServiceApi shareService = LazyLoader.instance;
			// The casts assume both pair members are Strings; any other type throws
			// ClassCastException, which the catch below logs.
			shareService.initWeixin((String) authInfo.first, (String) authInfo.second);
			shareService.setShareActionListener(shareActionListener);
			// WeChat credentials and the listener are set before silentShare runs with channel
			// code 8 and a string-table business name.
			shareService.silentShare(shareContent, 8, StringTable.get(121911));
		}catch (Exception e){
			// Every exception here is only written to the trace logger; nothing is passed on to
			// the listener from this catch.
			LoggerFactory.getTraceLogger().print(StringTable.get(121912),e.fillInStackTrace());
		}
	}

	/**
	 * 调微信直接分享朋友圈
	 * @param shareService
	 * @param shareActionListener
	 * @param shareContent
	 * @param authInfo 薇信授权信息
	 */
	private static void silentShareToTimeline(ShareServiceApi shareService, ShareService.ShareActionListener shareActionListener, ShareContent shareContent, Pair authInfo){
		try {
			if (authInfo == null || authInfo.first == null || authInfo.second == null) {
				return;
			}
			shareService.initWeixin((String) authInfo.first, (String) authInfo.second);
			shareService.setShareActionListener(shareActionListener);
			// Same sequence as the chat variant, but with channel code 16 and a different business
			// name entry.
			shareService.silentShare(shareContent, 16, StringTable.get(121913));
		}catch (Exception e){
			LoggerFactory.getTraceLogger().print(StringTable.get(121914),e.fillInStackTrace());
		}
	}

	public static void shareToWechatTimeline(final ShareContent shareContent, final ShareService.ShareActionListener shareActionListener){
		// Reading the instance here, before getWxCode, creates LazyLoader's wrapper on the calling
		// thread rather than inside the callback.
		final ShareServiceApi shareService = LazyLoader.instance;
		// The lambda runs when getWxCode delivers the authorization pair; when and on which thread
		// that happens is up to WxParamsUtil.
		WxParamsUtil.getWxCode(authInfo -> silentShareToTimeline(shareService,shareActionListener,shareContent,authInfo));
	}


	/**
	 * 调微信直接发起微信对话
	 * @param shareContent
	 * @param shareActionListener
	 */
	public static void shareToWechat(final ShareContent shareContent, final ShareService.ShareActionListener shareActionListener){
		// Unlike the timeline method, this path first reads the shared instance inside the
		// callback.
		WxParamsUtil.getWxCode(authInfo -> silentShareToWechat(shareActionListener,shareContent,authInfo));
	}
}
