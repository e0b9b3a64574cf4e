/*
 * Shares content to Qzone through the Tencent SDK. share creates the static mTencent and a
 * QzoneShare object. It then builds a Bundle with type 1, title, content, an optional target URL
 * and a one-element image list, and passes the Bundle to doShareToQzone. doShareToQzone resolves
 * an Activity the same way the QQ sharer does and calls shareToQzone on mTencent, with a listener
 * that reports under code 256. Every reported outcome is followed by release, which drops
 * mQzoneShare.
 */
package com.alipay.android.shareassist.api;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.alipay.android.shareassist.utils.CallBackUtils;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.scanner.M;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享Qzone
 */

public class QZoneShare {

    private Context QZonecontext;
    private QzoneShare mQzoneShare;

    /**
     * Static, so doShareToQzone uses the Tencent object from the most recent share call by any
     * instance.
     */
    public static Tencent mTencent;
    public static String mAppid;

    static {
        M.a(QZoneShare.class, 3859);
    }

    private void doShareToQzone(final Bundle params, String contentType) {
        Activity mActivity = null;
        // Since Activity is itself a ContextWrapper, an Activity passed in is checked through its
        // base context, not directly.
        if(QZonecontext!=null && QZonecontext instanceof  ContextWrapper){
            Context base = ((ContextWrapper) QZonecontext).getBaseContext();
            if (base instanceof Activity) {
                mActivity = (Activity) base;
            }
        }
        if(mActivity == null){
            mActivity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
        }
        // With no Activity available the share fails with 1003, and no behavior event is logged.
        if (mActivity == null) {
            LoggerFactory.getTraceLogger().debug(M.b(112708), M.b(112709));
            CallBackUtils.onException(256, 1003);
            release();
            return;
        }
        final Behavor behavor = new Behavor();
        behavor.setParam1(M.b(112710));
        behavor.setParam2(contentType);
        behavor.setBehaviourPro(BizType.SHARE.getDesc());
        final Map<String,String> extraParams = new HashMap<String,String>();
        behavor.setExtParam(extraParams);
        try {
            // The share goes through mTencent; mQzoneShare is only created in share and released
            // on each outcome.
            mTencent.shareToQzone(mActivity, params, new IUiListener() {
                @Override
                public void onCancel() {
                    String actionName=M.b(119171);
                    behavor.setSeedID(actionName);
                    extraParams.put(M.b(119172),M.b(119173));
                    extraParams.put(M.b(119174),M.b(119175));
                    LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
                    // Cancel is reported as an exception with status 1001; onWarning reports
                    // nothing and does not release.
                    CallBackUtils.onException(256, 1001);
                    release();
                }

                @Override
                public void onComplete(Object o) {
                    String actionName=M.b(119176);
                    behavor.setSeedID(actionName);
                    LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
                    CallBackUtils.onSuccess(256);
                    release();
                }

                @Override
                public void onError(UiError uiError) {
                    String actionName=M.b(119177);
                    behavor.setSeedID(actionName);
                    extraParams.put(M.b(119178),M.b(119179));
                    extraParams.put(M.b(119180),M.b(119181));
                    LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
                    CallBackUtils.onException(256, 1003);
                    release();
                }

                @Override
                public void onWarning(int i) {

                }
            });
        } catch (Throwable t){
            // Catches anything thrown synchronously by shareToQzone, including Errors.
            String actionName=M.b(112711);
            behavor.setSeedID(actionName);
            extraParams.put(M.b(112712),M.b(112713));
            extraParams.put(M.b(112714),M.b(112715));
            LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
            LoggerFactory.getTraceLogger().error(M.b(112716), t);
            CallBackUtils.onException(256, 1003);
            release();
        }
    }


    public void share(final Context context, ShareContent shareContent) {
        // separator is used only to join the URLs in the info log below.
        String separator = M.b(112717);
        // shareContent is not checked for null. Its first use throws, and the catch below reports
        // the failure.
        if (context == null) {
            return;
        }
        try {
            QZonecontext = context;
            mTencent = Tencent.createInstance(mAppid, QZonecontext);
            mQzoneShare = new QzoneShare(QZonecontext, mTencent.getQQToken());
            Bundle params = new Bundle();

            // The type value is fixed at 1; the content type only labels the behavior event.
            params.putInt(M.b(112718), 1);
            params.putString(M.b(112719),shareContent.getTitle());
            params.putString(M.b(112720),shareContent.getContent());
            LoggerFactory.getTraceLogger().info(M.b(112721), M.b(112722) + shareContent.getUrl() + separator
                    + shareContent.getImgUrl() + separator
                    + shareContent.getLocalImageUrl());
            // Only null is skipped; an empty URL is still put into the bundle.
            if (shareContent.getUrl() != null) {
                params.putString(M.b(112723), shareContent.getUrl());
            }
            String imageUrlKey = M.b(112724);
            // The image list always holds exactly one entry. It is the image URL when that is
            // neither null nor empty; otherwise it is the fixed default string.
            if (shareContent.getImgUrl() != null && !shareContent.getImgUrl().isEmpty()) {
                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(shareContent.getImgUrl());
                params.putStringArrayList(imageUrlKey, imageUrls);
            }else {
                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(M.b(112725));
                params.putStringArrayList(imageUrlKey, imageUrls);
            }
            doShareToQzone(params, shareContent.getContentType());

        } catch (Throwable t) {
            // Failures during setup, including a null shareContent, are reported as 256/1003 and
            // release mQzoneShare.
            LoggerFactory.getTraceLogger().error(M.b(112716), t);
            CallBackUtils.onException(256, 1003);
            release();
            return;
        }
    }

    /**
     * Idempotent: the field is nulled after releaseResource, so later calls do nothing.
     */
    private void release() {
        if(mQzoneShare != null) {
            mQzoneShare.releaseResource();
            mQzoneShare = null;
        }
    }

}
