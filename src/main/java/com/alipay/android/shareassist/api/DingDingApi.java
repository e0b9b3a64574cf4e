/*
 * Sends share content to the DingTalk app through the IDDShareApi client. share is the only public
 * entry point. It stores the context, listener and type in fields and creates a new client from
 * the static mAppid. It then checks that DingTalk is installed and supports the API, and
 * dispatches on the content type to one private builder. Each builder wraps one message object in
 * a DDMediaMessage inside a SendMessageToDD.Req and sends it with the client that share just
 * assigned. Every outcome of share is recorded as a Behavor event, and the listener hears only of
 * failures.
 */
package com.alipay.android.shareassist.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.share.ui.R;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDZhiFuBaoMesseage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

import app.scanner.M;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享钉钉
 */

public class DingDingApi {

    // assigned by the string table loader in the static initializer
    public static final String TAG = null;

    /**
     * Static, so one value serves every instance; share reads it each time it creates the client.
     */
    public static String mAppid;

    /**
     * Replaced on every share call; the private builders use whichever client share assigned last.
     */
    private IDDShareApi iddShareApi;
    /**
     * Read only by doLocalImageRequest, to show its missing-file toast.
     */
    Context mContext;

    /**
     * The listener and type are overwritten on every share call and passed together to
     * onException.
     */
    private ShareService.ShareActionListener mCallback;

    private int mShareType;

    static {
        M.a(DingDingApi.class, 3291);
    }

    /**
     * 分享给钉钉联系人
     */
    private void doContactRequest(ShareContent shareContent) {

        // Unlike doUrlRequest, this method does not check the URL for null; it goes into the
        // message unchanged.
        String targerUrl = shareContent.getUrl();
        DDZhiFuBaoMesseage zhifubao = new DDZhiFuBaoMesseage();
        zhifubao.mUrl = targerUrl;

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = zhifubao;
        // One fallback text covers title and content separately: a title of "A" with a null
        // content gives mTitle "A" and the fallback as mContent.
        String defaultText = M.b(957);
        mediaMessage.mTitle = shareContent.getTitle()!=null?shareContent.getTitle():defaultText;
        mediaMessage.mContent = shareContent.getContent()!=null?shareContent.getContent():defaultText;

        byte[] imageByte = shareContent.getImage();
        // The thumbnail is optional; with no bytes the message is sent without one.
        if (imageByte != null ) {
            mediaMessage.setThumbImage(BitmapFactory.decodeByteArray(imageByte,0,imageByte.length));
        }
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        //调用api接口发送消息到钉钉
        iddShareApi.sendReq(req);
    }

    /**
     * 分享链接
     */
    private void doUrlRequest(ShareContent shareContent) {
        String targerUrl = shareContent.getUrl();
        // A null URL stops here without telling the listener, and share still logs its final event
        // because it cannot see this early return.
        if (targerUrl == null) {
            LoggerFactory.getTraceLogger().debug(M.b(966), M.b(967));
            return;
        }
        DDWebpageMessage web = new DDWebpageMessage();
        web.mUrl = targerUrl;
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = web;
        String defaultText = M.b(968);
        mediaMessage.mTitle = shareContent.getTitle()!=null?shareContent.getTitle():defaultText;
        mediaMessage.mContent = shareContent.getContent()!=null?shareContent.getContent():defaultText;
        // fall back to the byte thumbnail when no thumbnail url is given
        if (TextUtils.isEmpty(mediaMessage.mThumbUrl = shareContent.getImgUrl())) {
            byte[] imageByte = shareContent.getImage();
            if (imageByte != null ) {
                mediaMessage.setThumbImage(BitmapFactory.decodeByteArray(imageByte,0,imageByte.length));
            }
        }
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        //调用api接口发送消息到钉钉
        iddShareApi.sendReq(req);
    }

    /**
     * 分享文本
     */
    private void doTextRequest(ShareContent shareContent) {
        String text = shareContent.getContent();
        // Only null is rejected; an empty string is still sent as a text message.
        if (text == null){
            LoggerFactory.getTraceLogger().debug(M.b(964), M.b(965));
            return;
        }
        DDTextMessage textObject = new DDTextMessage();
        textObject.mText = text;
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = textObject;
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        //调用api接口发送消息到钉钉
        iddShareApi.sendReq(req);

    }

    /**
     * 分享本地图片
     */
    private void doLocalImageRequest(ShareContent shareContent) {
        String localImageUrl = shareContent.getLocalImageUrl();
        String tag = M.b(958);
        // A null path is only logged, while a path to a missing file is both shown to the user and
        // logged.
        if (localImageUrl == null) {
            LoggerFactory.getTraceLogger().debug(tag, M.b(959));
            return;
        }
        File file = new File(localImageUrl);
        if (!file.exists()) {
            String toastContent = M.b(960);
            String separator = M.b(961);
            // The toast and the debug log carry the same text: toastContent, then separator, then
            // the path.
            Toast.makeText(mContext, toastContent + separator + localImageUrl,
                    Toast.LENGTH_LONG).show();
            LoggerFactory.getTraceLogger().debug(tag, toastContent + separator + localImageUrl);
            return;
        }

        DDImageMessage imageObject = new DDImageMessage();
        // The message carries only the file path, not the image bytes.
        imageObject.mImagePath = localImageUrl;
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = imageObject;
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        //调用api接口发送消息到钉钉
        iddShareApi.sendReq(req);
    }

    /**
     * 分享网络地址图片
     */
    private void doOnlineImageRequest(ShareContent shareContent) {
        String targerUrl = shareContent.getImgUrl();
        // Only null is rejected; an empty image URL still produces a request.
        if (targerUrl == null) {
            LoggerFactory.getTraceLogger().debug(M.b(962), M.b(963));
            return;
        }
        DDImageMessage onlineImageObject = new DDImageMessage();
        onlineImageObject.mImageUrl = targerUrl;
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = onlineImageObject;
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        //调用api接口发送消息到钉钉
        iddShareApi.sendReq(req);
    }


    /**
     * 分享byte[] 图片
     */
    private void doByteImageRequest(ShareContent shareContent) {
        byte[] imageByte = shareContent.getImage();
        if (imageByte == null) {
            LoggerFactory.getTraceLogger().debug(M.b(955), M.b(956));
            return;
        }
        // decodeByteArray returns null for bytes it cannot decode, which is why recycle is guarded
        // below.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte,0,imageByte.length);
        DDImageMessage ddImageMessage = new DDImageMessage(bitmap);

        if (bitmap!=null) {
            bitmap.recycle();
        }

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = ddImageMessage;

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        //调用api接口发送消息到钉钉
        iddShareApi.sendReq(req);
    }

    /**
     * 分享到钉钉
     */
    public void share(Context context, ShareContent shareContent, ShareService.ShareActionListener shareActionListener, int type) {
        // The fail keys and values are read before the null check so that every branch below and
        // the catch block can share them.
        String codeFailValue = M.b(969);
        String detailKey = M.b(970);
        String failKey = M.b(971);
        String failSeedID = M.b(972);
        String debugTag = M.b(973);
        // With a null context or content nothing is sent, no fields change and the listener is not
        // called.
        if (context == null || shareContent == null){
            LoggerFactory.getTraceLogger().debug(debugTag, M.b(998));
            return;
        }
        String contentType = shareContent.getContentType();
        final Behavor behavor = new Behavor();
        behavor.setParam1(M.b(974));
        String textType = M.b(975);
        // A null contentType is logged as the text type in the event, even though a null type
        // later stops the share.
        behavor.setParam2(contentType!=null?contentType:textType);
        behavor.setBehaviourPro(BizType.SHARE.getDesc());
        final Map<String, String> extParams = new HashMap<String, String>();
        behavor.setExtParam(extParams);
        try {
            // The fields are assigned inside the try, first, so the catch block reports through
            // this call's listener and type.
            mContext = context;
            mCallback = shareActionListener;
            mShareType = type;
            // A new client is created on every call, using whatever mAppid holds at that moment.
            iddShareApi = DDShareApiFactory.createDDShareApi(context, mAppid, true);
            boolean dingdingIsInstalled = iddShareApi.isDDAppInstalled();
            LoggerFactory.getTraceLogger().info(TAG, M.b(976) + dingdingIsInstalled);
            String failValue = M.b(977);
            // 判断是否安装了钉钉
            if (!dingdingIsInstalled){
                // The not-installed branch shows a toast and reports a ShareException that carries
                // the share_uninstall message and code 40501.
                Toast.makeText(context, R.string.dingding_not_install, Toast.LENGTH_SHORT).show();
                behavor.setSeedID(failSeedID);
                extParams.put(failKey, failValue);
                extParams.put(detailKey, M.b(978));
                LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
                // The listener hears of the not-installed and unsupported cases and of exceptions.
                // Success and a null contentType reach it through no path in this method.
                if (mCallback !=null) {
                    mCallback.onException(mShareType, new ShareException(context.getResources().getString(R.string.share_uninstall), 40501));
                }
                LoggerFactory.getTraceLogger().debug(debugTag, M.b(979));
                return;
            }

            // Support is only checked once the app is known to be installed.
            boolean dingdingSupportApi = iddShareApi.isDDSupportAPI();
            LoggerFactory.getTraceLogger().info(TAG, M.b(980) + dingdingSupportApi);
            if (!dingdingSupportApi) {
                behavor.setSeedID(failSeedID);
                extParams.put(failKey, failValue);
                extParams.put(detailKey, M.b(981));
                LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
                Toast.makeText(context, R.string.dingding_not_support_api, Toast.LENGTH_SHORT).show();
                if (mCallback !=null) {
                    // Unlike the not-installed case, this ShareException carries no message or
                    // code.
                    mCallback.onException(mShareType, new ShareException());
                }
                LoggerFactory.getTraceLogger().debug(debugTag, M.b(982));
                return;
            }
            if (contentType == null) {
                behavor.setSeedID(failSeedID);
                // Missing content type is logged with codeFailValue rather than failValue, and no
                // toast is shown.
                extParams.put(failKey, codeFailValue);
                extParams.put(detailKey, M.b(983));
                LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
                return;
            }

            // Matching ignores case, and the first match wins. A type that matches none of the six
            // branches sends nothing but still reaches the event logged below.
            if (contentType.equalsIgnoreCase(textType)) {
                doTextRequest(shareContent);
                LoggerFactory.getTraceLogger().info(TAG, M.b(984));
            } else if (contentType.equalsIgnoreCase(M.b(985))) {
                doUrlRequest(shareContent);
                LoggerFactory.getTraceLogger().info(TAG, M.b(986));
            } else if (contentType.equalsIgnoreCase(M.b(987))) {
                doByteImageRequest(shareContent);
                LoggerFactory.getTraceLogger().info(TAG, M.b(988));
            } else if (contentType.equalsIgnoreCase(M.b(989))) {
                doOnlineImageRequest(shareContent);
                LoggerFactory.getTraceLogger().info(TAG, M.b(990));
            } else if (contentType.equalsIgnoreCase(M.b(991))) {
                doLocalImageRequest(shareContent);
                LoggerFactory.getTraceLogger().info(TAG, M.b(992));
            } else if (contentType.equalsIgnoreCase(M.b(993))) {
                doContactRequest(shareContent);
                LoggerFactory.getTraceLogger().info(TAG, M.b(994));
            }
            // This event is logged for every type that passed the checks above, including
            // unmatched types and builders that returned early.
            behavor.setSeedID(M.b(995));
            LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
        } catch (Exception e) {
            behavor.setSeedID(failSeedID);
            extParams.put(failKey, codeFailValue);
            extParams.put(detailKey, M.b(996));
            LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
            LoggerFactory.getTraceLogger().error(TAG, M.b(997) + e.toString());
            if (mCallback != null) {
                mCallback.onException(mShareType, new ShareException());
            }
            return;
        }
    }
}
