/*
 * Shares content to QQ through the Tencent SDK. share creates a Tencent instance in the static
 * mTencent and a fresh QQShare for each call. It then fills a Bundle according to the content type
 * and passes it to doShareToQQ, which finds an Activity and calls shareToQQ with a listener.
 * Outcomes are reported to CallBackUtils under code 512, with 1001 on cancel and 1003 on errors,
 * or through onSuccess. Each reported outcome is followed by release, which drops mQQShare. Byte
 * images are first written to a file, and the previous file's path is kept in SharedPreferences so
 * it can be deleted.
 */
package com.alipay.android.shareassist.api;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alipay.android.shareassist.utils.CallBackUtils;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.impl.ShareConstant;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.scanner.M;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享QQ
 */

public class QQShareApi {

    /**
     * Static and overwritten by each share call, so every instance uses the Tencent object created
     * most recently.
     */
    public static Tencent mTencent;
    public static String mAppid;

    private Context mContext;
    private QQShare mQQShare;

    /**
     * The bundle values written by share: 1 for text, 5 for an image, and 0 for the extra flag.
     */
    private final int shareType = 1;
    private final int shareType_Image = 5;
    private final int mExtarFlag = 0x00;

    static {
        M.a(QQShareApi.class, 2993);
    }

    /**
     * Resolves an Activity and starts the share. Every path that returns a result to CallBackUtils
     * also calls release.
     */
    private void doShareToQQ(final Bundle params, String contentType) {
        Activity mActivity = null;
        // Activity itself extends ContextWrapper, so if an Activity is passed as mContext, this
        // test checks its base context rather than the Activity.
        if(mContext!=null && mContext instanceof  ContextWrapper){
            Context base = ((ContextWrapper) mContext).getBaseContext();
            if (base instanceof Activity) {
                mActivity = (Activity) base;
            }
        }
        if(mActivity == null){
            // The fallback is the framework's top activity; its result can be null, which the next
            // check handles.
            mActivity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
        }
        String tag = M.b(41882);
        // With no Activity at all, the share is reported as an error and mQQShare is released.
        if (mActivity == null) {
            LoggerFactory.getTraceLogger().debug(tag, M.b(41883));
            CallBackUtils.onException(512, 1003);
            release();
            return;
        }
        // The behavior event is only built once an Activity exists, so the no-Activity path logs
        // none.
        final Behavor behavor = new Behavor();
        behavor.setParam1(M.b(41884));
        behavor.setParam2(contentType);
        behavor.setBehaviourPro(BizType.SHARE.getDesc());
        final Map<String,String> extraParams = new HashMap<String,String>();
        behavor.setExtParam(extraParams);
        try {
            // The listener captures behavor and extraParams and runs later. Each of its three
            // result callbacks sets its own seed, logs once and releases. onWarning does nothing,
            // so it neither reports nor releases.
            mQQShare.shareToQQ(mActivity, params, new IUiListener() {
                @Override
                public void onCancel() {
                    String actionName=M.b(95303);
                    behavor.setSeedID(actionName);
                    extraParams.put(M.b(95304),M.b(95305));
                    extraParams.put(M.b(95306),M.b(95307));
                    LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
                    // A user cancel is reported as an exception with status 1001, not as success.
                    CallBackUtils.onException(512, 1001);
                    release();
                }

                @Override
                public void onComplete(Object o) {
                    String actionName=M.b(95308);
                    behavor.setSeedID(actionName);
                    LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
                    CallBackUtils.onSuccess(512);
                    release();
                }

                @Override
                public void onError(UiError uiError) {
                    String actionName=M.b(95309);
                    behavor.setSeedID(actionName);
                    extraParams.put(M.b(95310),M.b(95311));
                    extraParams.put(M.b(95312),M.b(95313));
                    LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
                    CallBackUtils.onException(512, 1003);
                    release();
                }

                @Override
                public void onWarning(int i) {

                }
            });
        } catch (Throwable t) {
            // Catches anything thrown synchronously by shareToQQ, including Errors, and reports it
            // as status 1003.
            String actionName=M.b(41885);
            behavor.setSeedID(actionName);
            extraParams.put(M.b(41886),M.b(41887));
            extraParams.put(M.b(41888),M.b(41889));
            LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
            LoggerFactory.getTraceLogger().debug(tag, t.toString());
            CallBackUtils.onException(512, 1003);
            release();
        }
    }

    /**
     * save image bytes to a local file and return its path
     */
    private String saveLocalImagePath(Context context, byte[] bitmapBytes) {
        String tag = M.b(41892);
        if (bitmapBytes == null || bitmapBytes.length == 0) {
            LoggerFactory.getTraceLogger().debug(tag, M.b(41894));
            return null;
        }
        String localPath = null;
        File file = null;
        OutputStream output = null;
        try {
            // getExternalFilesDir(null) gives the app-specific external files directory; it is
            // created if missing.
            File dir = context.getExternalFilesDir(null);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, System.currentTimeMillis() + M.b(41893));
            file.createNewFile();
            output = new FileOutputStream(file);
            // The inner finally closes the stream even when write throws; the outer catch then
            // logs it and the method returns null.
            try {
                output.write(bitmapBytes);
            } finally {
                output.close();
            }
            // localPath is assigned before the cleanup call, so a failure inside
            // markAndClearTempFile still returns the written path.
            localPath = file.getAbsolutePath();
            markAndClearTempFile(context, localPath);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug(tag, e.toString());
        }
        return localPath;
    }

    /**
     * Keeps at most one recorded temp image: it deletes the file saved by the previous call and
     * records the current one in its place.
     */
    private void markAndClearTempFile(Context context, String currentFile) {
        SharedPreferences preferences = context.getSharedPreferences(M.b(41890), Context.MODE_PRIVATE);
        String lastFileKey = M.b(41891);
        String lastFile = preferences.getString(lastFileKey, null);
        if (lastFile != null) {
            File file = new File(lastFile);
            if (file.exists()) {
                file.delete();
            }
        }
        // commit writes synchronously, so the new path is stored before the share starts.
        preferences.edit().putString(lastFileKey, currentFile).commit();
    }

    private void release() {
        // Releasing twice is harmless because the field is nulled after the first release.
        if(mQQShare != null) {
            mQQShare.releaseResource();
            mQQShare = null;
        }
    }

    public void share(Context context, ShareContent shareContent) {
        String tag = M.b(41895);
        // Null input only logs; no callback is made.
        if (context == null || shareContent == null) {
            LoggerFactory.getTraceLogger().debug(tag, M.b(41909));
            return;
        }
        try {
            String fileProviderAuthority = shareContent.getFileProviderAuthority();
            mContext = context;
            // createInstance receives the file-provider authority from the content, and the
            // QQShare object is built from the returned token.
            mTencent = Tencent.createInstance(mAppid, mContext, fileProviderAuthority);
            mQQShare = new QQShare(mContext, mTencent.getQQToken());
            final Bundle params = new Bundle();
            params.putString(M.b(41896), ShareConstant.APP_NAME);
            // A null content type returns here with no callback.
            if (shareContent.getContentType() == null) {
                LoggerFactory.getTraceLogger().debug(tag, M.b(41897));
                return;
            }
            // Matching is case-sensitive. A type other than the two handled ones still goes to
            // doShareToQQ, with only the app name and flag set.
            boolean isTextType = shareContent.getContentType().equals(M.b(41898));
            String keyType = M.b(41899);
            if (isTextType) {
                params.putInt(keyType, shareType);
                params.putString(M.b(41900), shareContent.getTitle());
                params.putString(M.b(41901), shareContent.getContent());
                params.putString(M.b(41902), shareContent.getUrl());
                params.putString(M.b(41903), shareContent.getImgUrl());
                LoggerFactory.getTraceLogger().debug(tag, M.b(41904));
            } else if (shareContent.getContentType().equals(M.b(41905))) {
                params.putInt(keyType, shareType_Image);
                // If saving failed, a null path is put under this key and the share still
                // proceeds.
                params.putString(M.b(41906),
                        saveLocalImagePath(context, shareContent.getImage()));
                LoggerFactory.getTraceLogger().debug(tag, M.b(41907));
            }
            params.putInt(M.b(41908), mExtarFlag);
            doShareToQQ(params, shareContent.getContentType());
        } catch (Throwable t) {
            // Any Throwable from setup or from doShareToQQ's synchronous part is reported as 1003,
            // and mQQShare is released.
            LoggerFactory.getTraceLogger().debug(tag, t.toString());
            CallBackUtils.onException(512, 1003);
            release();
        }
    }
}
