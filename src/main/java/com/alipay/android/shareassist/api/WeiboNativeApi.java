/*
 * Shares text and an optional image to Weibo through the Sina Weibo SDK, reporting validation
 * failures to a listener with channel code 4. share first checks the content, then requires a
 * ContextWrapper whose base context is an Activity. It then installs the SDK with the static
 * APP_ID, REDIRECT_URL and SCOPE and creates a fresh WbShareHandler. Next it decodes any image
 * bytes into a bitmap and sends a multi-message. doCallback needs the handler from an earlier
 * share, and release recycles the held bitmap.
 */
package com.alipay.android.shareassist.api;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.share.ui.R;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import app.scanner.M;

/**
 * 发送微博
 */

public class WeiboNativeApi {
    /**
     * Static configuration read by every share call when building AuthInfo; it must be assigned
     * before share runs.
     */
    public static String APP_ID;
    public static String REDIRECT_URL;
    public static String SCOPE;

    private WbShareHandler mShareHandler;
    private AuthInfo mAuthInfo;

    /**
     * Kept from one share to the next until release or the next share recycles it.
     */
    private Bitmap mImage;

    static {
        M.a(WeiboNativeApi.class, 3078);
    }

    /**
     * Passes only when the context is a ContextWrapper whose direct base context is an Activity;
     * each failure reports its own message.
     */
    private boolean checkContext(Context context, ShareService.ShareActionListener listener) {
        if (!(context instanceof ContextWrapper)) {
            if (listener != null)
                listener.onException(4,
                        new ShareException(M.b(76460)));
            return false;
        }

        ContextWrapper wrapper = (ContextWrapper) context;
        if (!(wrapper.getBaseContext() instanceof Activity)) {
            if (listener != null)
                listener.onException(4,
                        new ShareException(M.b(76461)));
            return false;
        }

        return true;
    }

    private boolean checkParams(ShareContent shareContent, ShareService.ShareActionListener listener) {
        if (null == shareContent) {
            if (listener != null)
                listener.onException(4,
                        new ShareException(M.b(76462)));
            return false;
        }

        String text = shareContent.getContent();
        // Content null with a URL present leaves text null, so that case fails the emptiness check
        // below.
        if (shareContent.getUrl() != null && text != null) {
            text += shareContent.getUrl();
        }

        if (TextUtils.isEmpty(text)) {
            if (listener != null)
                listener.onException(4,
                        new ShareException(M.b(76463)));
            return false;
        }

        return true;
    }

    public void share(Context context, ShareContent shareContent, ShareService.ShareActionListener listener) {
        if (!checkParams(shareContent, listener))
            return;

        // Parameters are checked before the context, so null content is reported even when the
        // context is also invalid.
        if (!checkContext(context, listener))
            return;

        Activity activity = (Activity) ((ContextWrapper) context).getBaseContext();
        mAuthInfo = new AuthInfo(context, APP_ID, REDIRECT_URL, SCOPE);
        WbSdk.install(context,mAuthInfo);
        // A new handler replaces any earlier one on each share, so doCallback always routes to the
        // latest share.
        mShareHandler = new WbShareHandler(activity);
        mShareHandler.registerApp();

        String text = shareContent.getContent();
        if (shareContent.getUrl() != null && text != null) {
            text += shareContent.getUrl();
        }

        // Recycles the previous bitmap before decoding. With no image bytes mImage stays null, and
        // bytes that cannot be decoded also leave it null, so the message is sent as text only.
        release();
        if (shareContent.getImage() != null) {
            byte[] rawImage = shareContent.getImage();
            mImage = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
        }

        send(shareContent.getTitle(), text, shareContent.getUrl(), mImage);
    }

    public void doCallback(Intent intent, WbShareCallback callback) {
        // Throws NullPointerException if called before any share has created the handler.
        mShareHandler.doResultIntent(intent, callback);
    }

    private void send(String title, String desc, String url, Bitmap image) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        //初始化 TextObject
        TextObject textObject = new TextObject();
        textObject.text = desc;
        textObject.title = title;
        textObject.actionUrl = url;
        weiboMessage.textObject = textObject;

        // Adds the image object only when a bitmap exists; the text object is always sent.
        if (image != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(image);
            weiboMessage.imageObject = imageObject;
        }

        mShareHandler.setProgressId(R.layout.ap_activity_transparent);
        mShareHandler.shareMessage(weiboMessage, true);
    }

    public void release() {
        if (null != mImage) {
            // After recycle the bitmap's pixels are unusable, so call this only once the SDK no
            // longer needs the image.
            mImage.recycle();
            mImage = null;
        }
    }
}
