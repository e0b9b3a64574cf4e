/*
 * Dispatches a share request to a per-channel handler. Each lifecycle callback stores its Bundle
 * in param. onStart, which onRestart also runs, first refreshes mShareActionListener from the
 * ShareService, then reads the type, scene key and ShareContent from param and calls share with
 * the top activity wrapped in ShareContextWrapper. share switches on the integer type: some
 * channels call an API class directly, some start a callback activity, the contact and group
 * channels hand the content to listeners from ShareService, and one copies the URL to the
 * clipboard. After dispatch the app destroys itself if it has no top activity.
 */
package com.alipay.android.shareassist;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.alipay.android.shareassist.api.ContactApi;
import com.alipay.android.shareassist.api.DingDingApi;
import com.alipay.android.shareassist.api.SmsApi;
import com.alipay.android.shareassist.api.WeixinApi;
import com.alipay.android.shareassist.ui.QQCallbackActivity;
import com.alipay.android.shareassist.ui.WeiboCallbackActivity;
import com.alipay.android.shareassist.ui.WeiboEditActivity;
import com.alipay.android.shareassist.utils.LoggerUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.ContactShareListener;
import com.alipay.mobile.common.share.GroupShareListener;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.share.ui.R;
import com.sina.weibo.sdk.WbSdk;
import com.tencent.tauth.Tencent;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 系统分享服务的实现，中间层 核心代码
 *
 */
public class ShareAssistApp extends ActivityApplication {
	/**
	 * Holds the bundle from the latest lifecycle call; when it is null, onStart only refreshes the
	 * listener.
	 */
	private Bundle param;
	/**
	 * Refreshed on each onStart. Direct calls in this class check it for null, while the API
	 * classes receive it as it is.
	 */
	private ShareService.ShareActionListener mShareActionListener;

	private static final String TAG = null;
	private static final String SHARESCENCE = null;

	static {
		StringTable.initStaticFields(ShareAssistApp.class, 2329);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstance) {
		// Only stores the bundle; the share itself runs later from onStart.
		this.param = savedInstance;
	}

	@Override
	protected void onDestroy(Bundle savedInstance) {
		this.param = savedInstance;
	}

	@Override
	protected void onRestart(Bundle savedInstance) {
		// Saves the bundle and reruns the onStart dispatch, so a restart that carries share params
		// shares again.
		this.param = savedInstance;
		this.onStart();
	}

	@Override
	protected void onStart() {
		initShareService();
		if (param != null) {
			// getInt returns 0 for a missing key, and 0 matches no case in share; missing content
			// makes share return early.
			int shareType = param.getInt(StringTable.get(11779));
			String shareSenceKey = param.getString(StringTable.get(11780));
			ShareContent content = (ShareContent) param.getSerializable(StringTable.get(11781));

			// 从上下文管理器获取
			Activity act = getMicroApplicationContext().getTopActivity().get();
			// If the top activity reference is empty, nothing is shared and no listener is called.
			if (act != null) {
				ShareContextWrapper shareContextWrapper = new ShareContextWrapper(
						act);
				share(shareContextWrapper, shareType, content, shareSenceKey);
				Log.w(StringTable.get(11782), StringTable.get(11783));
			}
		}
	}

	@Override
	protected void onStop() {
		// nothing to do
	}

	@Override
	public String getEntryClassName() {
		return null;
	}

	private void initShareService() {
		ShareService srv = (ShareService) LauncherApplicationAgent
				.getInstance().getMicroApplicationContext()
				.getExtServiceByInterface(ShareService.class.getName());
		// A missing service leaves the previously stored listener in place instead of clearing it.
		if (srv != null) {
			mShareActionListener = srv.getShareActionListener();
		}
	}

	/**
	 * 参数兼容性处理:url 和 title
	 * 
	 * @param content
	 */
	private static void makeContentCompatibile(ShareContent content) {
		// Fills a null or empty url and title with fixed defaults, changing the passed content in
		// place, so anything later sent from it carries the defaults.
		if (content.getUrl() == null || content.getUrl().length() <= 0) {
			content.setUrl(StringTable.get(11771));
		}

		if (content.getTitle() == null || content.getTitle().length() <= 0) {
			content.setTitle(StringTable.get(11772));
		}
	}

	/**
	 * 设置文件为标记大小文件，并删除上一次标记文件，清除临时文件
	 * 
	 * @param context
	 * @param filePath
	 */
	private void markAndClearTempFile(Context context, String filePath) {
		// Keeps a single temp image: the path stored by the previous call is deleted before this
		// path replaces it, so each file stays until the next save. commit writes synchronously.
		SharedPreferences preferences = context.getSharedPreferences(
				StringTable.get(11773), Context.MODE_PRIVATE);
		String key = StringTable.get(11774);
		String lastFilePath = preferences.getString(key, null);
		if (lastFilePath != null) {
			File lastFile = new File(lastFilePath);
			if (lastFile.exists()) {
				lastFile.delete();
			}
		}
		preferences.edit().putString(key, filePath).commit();
	}

	@SuppressWarnings({ "UnusedDeclaration", "UnusedAssignment" })
	private String saveLocalImagePath(Context context, byte[] bytes) {
		String tag = StringTable.get(11775);

		// The Weibo branch stores this null return as the local image URL.
		if (bytes == null || bytes.length == 0) {
			LoggerFactory.getTraceLogger().debug(tag,
					StringTable.get(11778));
			return null;
		}

		try {
			File cacheDir = null;
			// Chooses the external or internal cache depending on whether the storage state equals
			// a fixed string. Any exception in this block, such as one from a missing cache
			// directory, ends in the catch and a null return.
			if (Environment.getExternalStorageState().equals(
					StringTable.get(11776))) {
				cacheDir = context.getExternalCacheDir();
			} else {
				cacheDir = context.getCacheDir();
			}
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			// The file name is the current time in milliseconds plus a fixed suffix, for example
			// 123456789 followed by that suffix.
			File file = new File(cacheDir, System.currentTimeMillis()
					+ StringTable.get(11777));
			file.createNewFile();
			OutputStream stream = new FileOutputStream(file);
			// Closing in finally releases the file even when the write fails; the error then
			// reaches the outer catch.
			try {
				stream.write(bytes);
			} finally {
				stream.close();
			}

			// Marking happens only after a successful write, so a failed save never deletes or
			// replaces the previously stored temp file.
			String filePath = file.getAbsolutePath();
			markAndClearTempFile(context, filePath);
			return filePath;
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().debug(tag, e.toString());
			return null;
		}
	}

	@SuppressWarnings({ "ConstantConditions", "deprecation" })
	public void share(Context context, int type, ShareContent content,
                      String shareSenceKey) {
		final Activity topActivity = getMicroApplicationContext()
				.getTopActivity().get();
		String mContsentKey = StringTable.get(11785);
		String mFromKey = StringTable.get(11786);
		String mTypeKey = StringTable.get(11787);
		String tag = StringTable.get(11784);
		if (content != null) {
			Log.i(tag, content.toString());
			LoggerFactory.getTraceLogger().debug(tag, content.toString());
		}
		// Null content ends the call before the switch, so no listener is notified and the
		// self-destroy check at the end is skipped too.
		if (content == null) {
			return;
		}

		switch (type) {
		// Types 8 and 16 both go to WeixinApi and differ only in the flag passed: false for 8 and
		// true for 16.
		case 8:
			LoggerUtils.shareLog(8, shareSenceKey);
			makeContentCompatibile(content);
			new WeixinApi().share(context, content, false,
					mShareActionListener, type);
			break;
		case 16:
			LoggerUtils.shareLog(16, shareSenceKey);
			makeContentCompatibile(content);
			new WeixinApi().share(context, content, true,
					mShareActionListener, type);
			break;
		// Type 2 skips both shareLog and makeContentCompatibile; SmsApi also receives this app and
		// the scene key.
		case 2:
			SmsApi.getInstance().share(context, this, content,
					mShareActionListener, shareSenceKey, true);
			break;
		case 64:
			LoggerUtils.shareLog(64, shareSenceKey);
			makeContentCompatibile(content);
			break;
		case 128:
			LoggerUtils.shareLog(128, shareSenceKey);
			makeContentCompatibile(content);
			break;
		case 256:
			LoggerUtils.shareLog(256, shareSenceKey);
			makeContentCompatibile(content);
			// Types 256 and 512 follow the same path: the type, scene key and adjusted content go
			// as extras to QQCallbackActivity, which is started from topActivity rather than from
			// the context argument.
			Tencent.setIsPermissionGranted(true);
			if (topActivity != null) {
				Intent intent = new Intent(topActivity,
						QQCallbackActivity.class);
				intent.putExtra(mTypeKey, type);
				intent.putExtra(mFromKey, shareSenceKey);
				intent.putExtra(mContsentKey, content);
				topActivity.startActivity(intent);
			}
			break;
		case 512:
			LoggerUtils.shareLog(512, shareSenceKey);
			makeContentCompatibile(content);
			Tencent.setIsPermissionGranted(true);
			if (topActivity != null) {
				Intent intent = new Intent(topActivity,
						QQCallbackActivity.class);
				intent.putExtra(mTypeKey, type);
				intent.putExtra(mFromKey, shareSenceKey);
				intent.putExtra(mContsentKey, content);
				topActivity.startActivity(intent);
			}
			break;
		case 1024:
		case 2048:
		case 16384:
			LoggerUtils.shareLog(type, shareSenceKey);
			// With a ContactShareListener, the type is written into the content's extra-info map
			// (created if absent) and the listener gets the content. Without one, ContactApi is
			// called with a last argument of 0 for 1024 and 16384, and 1 for 2048. With no
			// service, nothing happens and no callback fires.
			ShareService srv = (ShareService) LauncherApplicationAgent
					.getInstance().getMicroApplicationContext()
					.getExtServiceByInterface(ShareService.class.getName());
			if (srv != null) {
				ContactShareListener contactUtils = srv
						.getContactShareListener();
				if (contactUtils != null) {
					HashMap<String, Object> map = content.getExtraInfo();
					if (map == null) {
						map = new HashMap<String, Object>();
					}
					map.put(StringTable.get(11790), type);
					content.setExtraInfo(map);

					contactUtils.shareMessage(content);
				} else {
					if (type == 1024
							|| type == 16384) {
						new ContactApi().share(context, content,
								mShareActionListener, type,
								0);
					} else if (type == 2048
							|| type == 16384) {
						new ContactApi().share(context, content,
								mShareActionListener, type,
								1);
					}
				}
			}
			break;
		case 4:
			LoggerUtils.shareLog(4, shareSenceKey);
			boolean hasWeiboApp = WbSdk
					.isWbInstall(getMicroApplicationContext()
							.getApplicationContext());
			// If the Weibo app is installed, the content goes to WeiboCallbackActivity; otherwise
			// WeiboEditActivity is started through the micro-app context.
			if (hasWeiboApp) {
				makeContentCompatibile(content);
				if (topActivity != null) {
					Intent intent = new Intent(topActivity,
							WeiboCallbackActivity.class);
					intent.putExtra(mTypeKey, type);
					intent.putExtra(mFromKey, shareSenceKey);
					intent.putExtra(mContsentKey, content);
					topActivity.startActivity(intent);
				}
			} else {
				// Raw image bytes are saved to a cache file unless a local image URL already
				// exists, and are then cleared from content before it is put in the Intent. If the
				// save fails, the URL is set to null.
				byte[] image = content.getImage();
				if (image != null) {
					if (TextUtils.isEmpty(content.getLocalImageUrl())) {
						String saveLocalImagePath = saveLocalImagePath(
								LauncherApplicationAgent.getInstance()
										.getApplicationContext(), image);
						content.setLocalImageUrl(saveLocalImagePath);
					}
					content.setImage(null);
				}
				Intent intent = new Intent(getMicroApplicationContext()
						.getApplicationContext(), WeiboEditActivity.class);
				intent.putExtra(StringTable.get(11793), content);
				getMicroApplicationContext().startActivity(this, intent);
			}
			break;
		case 4096:
			LoggerUtils.shareLog(4096, shareSenceKey);
			makeContentCompatibile(content);
			new DingDingApi().share(context, content, mShareActionListener,
					type);
			break;
		case 8192:
			// Group-share errors are caught and logged so they do not escape share; no
			// ShareActionListener call is made here either way.
			try {
				LoggerUtils.shareLog(8192, shareSenceKey);
				ShareService srv2 = (ShareService) LauncherApplicationAgent
						.getInstance().getMicroApplicationContext()
						.getExtServiceByInterface(ShareService.class.getName());
				if (srv2 != null) {
					GroupShareListener groupShareUtils = srv2
							.getGroupShareListener();
					if (groupShareUtils != null) {
						groupShareUtils.shareMessage(content);
					}
				}

			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(tag, e);
			}

			break;
		case 65535:
			try {

				// The content's url is used as the URI for an intent with a fixed action.
				// onComplete(0) is reported right after the start call, and any exception while
				// building or starting the intent reports onException(-1).
				String outerActivityName = content.getUrl();

				Intent intent = new Intent(
						StringTable.get(11788));
				intent.setData(Uri.parse(outerActivityName));
				getMicroApplicationContext().startActivity(this, intent);
				if (mShareActionListener != null) {
					mShareActionListener.onComplete(0);
				}
			} catch (Exception ex) {
				LoggerFactory.getTraceLogger().error(
						StringTable.get(11789), ex);
				if (mShareActionListener != null) {
					mShareActionListener.onException(-1,
							new ShareException(ex));
				}
			}
			break;
		case 32:
			LoggerUtils.shareLog(32, shareSenceKey);
			// The url is put on the clipboard as plain text with a fixed label, then
			// onComplete(32) is called and a toast is shown.
			String shareurl = content.getUrl();
			ClipboardManager mClipboard = (ClipboardManager) getMicroApplicationContext()
					.getApplicationContext().getSystemService(
							StringTable.get(11791));
			String sharetitle = StringTable.get(11792);
			ClipData clip = ClipData.newPlainText(sharetitle, shareurl);
			mClipboard.setPrimaryClip(clip);
			if (mShareActionListener != null) {
				mShareActionListener.onComplete(type);
			}
			Toast.makeText(
					getMicroApplicationContext().getApplicationContext(),
					R.string.link_copy_success, Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
		// Runs after every type, including unknown ones that fall to default; it checks the app's
		// own getTopActivity(), not the topActivity read at the start.
		if (getTopActivity() == null){
			this.destroy(null);
		}
	}

	/**
	 * Keeps the given activity as its base context but returns Resources loaded for a fixed bundle
	 * name, so code that resolves resources through it reads that bundle's resources.
	 */
	public static class ShareContextWrapper extends ContextThemeWrapper {
		Resources res = null;

		public ShareContextWrapper(Context base) {
			super();
			// The no-argument super constructor sets no base context, so it is attached here
			// before any resource lookup.
			attachBaseContext(base);
			res = LauncherApplicationAgent.getInstance().getBundleContext()
					.getResourcesByBundle(StringTable.get(78111));
		}

		@Override
		public Resources getResources() {
			// 得到资源
			return res;
		}
	}
}
