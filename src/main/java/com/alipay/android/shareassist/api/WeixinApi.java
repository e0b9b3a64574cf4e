/*
 * Sends share requests through the IWXAPI SDK. share() stores the share type and listener, then
 * request() creates and registers an API object with APP_ID. If the client app is missing or
 * reports too low an API level, request() reports through the listener and an optional toast.
 * Otherwise it resolves the image: with no image bytes but an image URL, it loads the picture
 * asynchronously and continues from the loader callback; with neither, it sends plain text.
 * doRequest fills in a fallback thumbnail and dispatches by content type to the image, mini
 * program or web page builder, each of which stamps a timestamped transaction id before sending.
 */
package com.alipay.android.shareassist.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.shareassist.utils.ShareIsNeedToast;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.MiniProgramType;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.ImageLoaderListener;
import com.alipay.mobile.framework.service.common.ImageLoaderService;
import com.alipay.mobile.share.ui.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class WeixinApi {
    public static String      APP_ID;
    public static String      APP_SECRET;

    public static String      CONTENT_IMAGE;
    public static String      CONTENT_MINIPROGRAM;
    public static String      KEY_MINIPROGRAM_USERNAME;
    public static String      KEY_MINIPROGRAM_PATH;
    /**
     * Both are written by share() just before request() runs, and are read only on request()'s
     * early failure paths to report the exception.
     */
    private int               mShareType;
    private ShareService.ShareActionListener mCallback;

    private static final int LIMIT_SIZE   = 0;
    private static final int MAX_SIZE     = 0;
    private static final int WEIXIN_SIZE  = 0;

    static {
        StringTable.init(WeixinApi.class, 683);
    }

    /**
     * Sends the image bytes and path as a WXImageObject. The thumbnail is taken only from extra
     * info, and isTimeLine picks the timeline or session scene.
     */
    private void doImageRequest(IWXAPI api, ShareContent params, boolean isTimeLine) {
        WXImageObject imgObj = new WXImageObject();
        imgObj.imageData = params.getImage();
        imgObj.imagePath = params.getImgUrl();
        imgObj.imgDataHash = params.getImgDataHash();
        String thumbDataHash = params.getThumbDataHash();
        String msgSignature = params.getMsgSignature();

        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.title = params.getTitle();
        msg.description = params.getContent();
        msg.thumbDataHash = thumbDataHash;
        msg.msgSignature = msgSignature;
        // Extra info may be null. A value under the key that is not a byte[] fails the cast and is
        // caught, so thumbData stays unset.
        if (params.getExtraInfo() != null) {
            Object o = params.getExtraInfo().get(StringTable.get(112809));
            if (o != null) {
                try {
                    msg.thumbData = (byte[]) o;
                } catch (Exception e) {
                }
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(StringTable.get(112810));
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Returns without sending anything and without calling the listener when extra info is null.
     * It always targets the session scene, because isTimeLine is not passed in.
     */
    private void doMiniprogramShare(IWXAPI api, ShareContent shareContent) {
        Map<String, Object> params = shareContent.getExtraInfo();
        if (params == null) {
            return;
        }
        // The user name and page path come from extra info. A non-String value here throws
        // ClassCastException, which this method does not catch.
        String userName = (String) params.get(KEY_MINIPROGRAM_USERNAME);
        String path = (String) params.get(KEY_MINIPROGRAM_PATH);

        String title =shareContent.getTitle();
        String web = shareContent.getUrl();
        String content = shareContent.getContent();
        byte[] image =shareContent.getImage();
        String thumbDataHash =shareContent.getThumbDataHash();
        String msgSignature =shareContent.getMsgSignature();

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = web;
        // A mini program type other than these three leaves miniprogramType at its default value.
        if (shareContent.getMiniprogramType() == MiniProgramType.MINIPTOGRAM_TYPE_RELEASE) {
            miniProgramObj.miniprogramType = 0;// 正式版
        } else if (shareContent.getMiniprogramType() == MiniProgramType.MINIPROGRAM_TYPE_TEST) {
            miniProgramObj.miniprogramType = 1;// 测试版
        } else if (shareContent.getMiniprogramType() == MiniProgramType.MINIPROGRAM_TYPE_PREVIEW) {
            miniProgramObj.miniprogramType = 2;// 体验版
        }
        miniProgramObj.userName = userName;     // 小程序原始id
        miniProgramObj.path = path;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;   
        msg.description = content; // 小程序消息desc
        // The thumbnail is the main image bytes, which doRequest has already filled in before
        // calling this method.
        msg.thumbData = image;
        msg.thumbDataHash = thumbDataHash;
        msg.msgSignature = msgSignature;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(StringTable.get(112811));
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 实际分享
     */
    private void doRequest(Context context, IWXAPI api, ShareContent params, boolean isTimeLine) {
        // Fills in a missing image in this order: a byte[] stored in extra info under a fixed key,
        // otherwise the bundled default icon. It writes the result back into params, so the
        // builders below always see non-null image bytes.
        if (params.getImage() == null) {
            if (params.getExtraInfo() != null && params.getExtraInfo().containsKey(StringTable.get(112812))
                    && params.getExtraInfo().get(StringTable.get(112812)) instanceof byte[]) {
                params.setImage((byte[]) params.getExtraInfo().get(StringTable.get(112812)));
            } else {
                params.setImage(getDefaultIcon(context));
            }
        }

        String contentType = params.getContentType();
        // A null, empty or unrecognised content type falls through to the web page share.
        if (!TextUtils.isEmpty(contentType) && CONTENT_IMAGE.equals(contentType)) {
            doImageRequest(api, params, isTimeLine);
        } else if (CONTENT_MINIPROGRAM.equals(contentType)) {
            doMiniprogramShare(api, params);
        } else {
            doWebRequest(api, params, isTimeLine);
        }
    }

    /**
     * Used only when there are neither image bytes nor an image URL. The content becomes both the
     * text and the description, with no title or thumbnail.
     */
    private void doTxtRequest(IWXAPI api, ShareContent params, boolean isTimeLine) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = params.getContent();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = params.getContent();
        String thumbDataHash = params.getThumbDataHash();
        String msgSignature = params.getMsgSignature();
        msg.thumbDataHash = thumbDataHash;
        msg.msgSignature = msgSignature;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(StringTable.get(112813));
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private void doWebRequest(IWXAPI api, ShareContent params, boolean isTimeLine) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = params.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = params.getTitle();
        msg.description = params.getContent();
        msg.thumbData = params.getImage();
        String thumbDataHash = params.getThumbDataHash();
        String msgSignature = params.getMsgSignature();
        msg.thumbDataHash = thumbDataHash;
        msg.msgSignature = msgSignature;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(StringTable.get(112814));
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Decodes the bundled drawable and re-encodes it as PNG; PNG is lossless, so the quality value
     * of 100 has no effect on size.
     */
    private byte[] getDefaultIcon(Context context) {
        Bitmap bit = BitmapFactory.decodeResource(context.getResources(), R.drawable.ap_def_share_icon);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    protected void request(final Context context, final ShareContent params, final boolean isTimeLine) {
        // A new API object is created and registered on every request, rather than cached between
        // shares.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            if (ShareIsNeedToast.isNeedToast(params)) {
                Toast.makeText(context, R.string.weixin_not_install, Toast.LENGTH_SHORT).show();
            }
            if (mCallback != null) {
                mCallback.onException(mShareType, new ShareException(context.getResources().getString(R.string.share_uninstall), 40501));
            }
            return;
        }
         
        // A client reporting an API level below this constant gets a toast, if wanted, and the
        // listener receives a ShareException with no message or code.
        if (api.getWXAppSupportAPI() < 553713665) {
            if (ShareIsNeedToast.isNeedToast(params)) {
                Toast.makeText(context,  R.string.weixin_not_support_api, Toast.LENGTH_SHORT).show();
            }
            if(mCallback!=null){
                mCallback.onException(mShareType,new ShareException());
            }
            return;
        }
        
        byte[] image = params.getImage();
        final String imgUrl = params.getImgUrl();
        // When image bytes are already present, this block is skipped and the share goes straight
        // to doRequest at the end.
        if (image == null) {
            if (!TextUtils.isEmpty(imgUrl)) {
                // From here, the request is sent from the loader callbacks on success or failure,
                // not from this method. onCancelled sends nothing.
                try {
                    ((ImageLoaderService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(ImageLoaderService.class.getName())).startLoad(StringTable.get(112815),
                            null, imgUrl, new ImageLoaderListener() {

                                @Override
                                public void onProgressUpdate(String taskId, double percent) {
                                }

                                @Override
                                public void onPreLoad(String taskId) {
                                }

                                @Override
                                public void onPostLoad(String taskId, Bitmap bitmap) {
                                    if (bitmap != null) {
                                        //微信要求32K  以内
                                        int bytes = bitmap.getRowBytes() * bitmap.getHeight();
                                        // Bitmaps of 2097152 bytes or more are never compressed.
                                        // The image stays null, so doRequest falls back to the
                                        // extra-info bytes or the default icon.
                                        if (bytes < 2097152) {
                                            int qu = 100;
                                            // Any bitmap above 262144 bytes is encoded at JPEG
                                            // quality 33. The 360000-byte example is above that
                                            // limit, so it gets quality 33.
                                            if(bytes > 262144){
                                                qu = 33;
                                            }
                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                            bitmap.compress(Bitmap.CompressFormat.JPEG,
                                                    qu, baos);
                                            byte[] imageByte = baos.toByteArray();

                                            LoggerFactory.getTraceLogger().info(StringTable.get(2181),
                                                    StringTable.get(2180)+(imageByte.length / 1024));
                                            // Only an encoded result under 32768 bytes is kept. A
                                            // larger one leaves the image null, and doRequest
                                            // applies its fallback.
                                            if (imageByte.length < 32768) {
                                                params.setImage(baos.toByteArray());
                                            }
                                        }
                                    }
                                    // Runs whether or not the loaded picture was usable, so the
                                    // share still proceeds with a fallback thumbnail.
                                    doRequest(context, api, params, isTimeLine);

                                }

                                @Override
                                public void onFailed(String taskId, int errorNo, String msg) {
                                    // A failed load still shares, using doRequest's fallback
                                    // image.
                                    doRequest(context, api, params, isTimeLine);

                                }

                                @Override
                                public void onCancelled(String taskId) {
                                }
                            }, -1, -1);
                } catch (Exception e) {
                }
                // Returning here stops the share from also being sent synchronously, which would
                // duplicate the request the callback sends.
                return;
            } else {
                doTxtRequest(api, params, isTimeLine);
                return;
            }
        }
        doRequest(context, api, params, isTimeLine);

    }

    /**
     * Appends the current epoch milliseconds to the type. For example, type "img" at 1234 ms gives
     * "img1234", and a null type gives just "1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享出去，真正执行功能
     */
    public void share(Context context, ShareContent params, boolean isTimeLine , ShareService.ShareActionListener callback,int shareType) {
        // Setting these before request() ensures its failure paths report to this caller's
        // listener and share type.
        mShareType = shareType;
        mCallback = callback;
        request(context,params,isTimeLine);
    }
}
