/*
 * Transparent activity that handles two kinds of launch. A share request is passed to a shared
 * WeiboNativeApi. A callback launch carries a result code, which is logged and relayed to the
 * share action listener. initIntent picks the operation from which marker extra the intent has and
 * records it in mOperation, which onCreate then switches on. A result can also arrive through
 * onActivityResult with request code 1. The public finish releases and clears the static
 * WeiboNativeApi, so any instance finishing drops it.
 */
package com.alipay.android.shareassist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.alipay.android.shareassist.ShareAssistApp;
import com.alipay.android.shareassist.api.WeiboNativeApi;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.share.ui.R;
import com.sina.weibo.sdk.share.WbShareCallback;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public class WeiboCallbackActivity extends BaseCallbackActivity implements WbShareCallback {

    public static final int OPERATION_SHARE = 0;
    public static final int OPERATION_CALLBACK = 0;
    /**
     * Shared by all instances of this activity. It is created on first use in doShare and released
     * and nulled whenever an instance finishes.
     */
    private static WeiboNativeApi sWeiboNativeApi;

    /**
     * Holds -1 until a callback supplies a code; anything but 0 or 1 is treated as failure.
     */
    private int mWeiboResultCode = -1;
    /**
     * Holds -1 until initIntent sets 1 for a share or 2 for a callback.
     */
    private int mOperation = -1;

    static {
        StringTable.init(WeiboCallbackActivity.class, 3163);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ap_activity_transparent);
        initListener();
        // Set before initIntent so that a missing type extra falls back to 512 instead of 0, which
        // initShare would reject.
        mDefaultShareType = 512;
        if (!initIntent()) {
            finish();
            return;
        }

        switch (mOperation) {
            case 1: {
                doShare();
                break;
            }
            case 2: {
                doWeiboCallback();
                break;
            }
            default: {
                if (mShareActionListener != null) {
                    mShareActionListener.onException(mShareType, new ShareException(StringTable.get(108468), 1003));
                }
                finish();
                break;
            }
        }
    }

    @Override
    protected boolean initIntent() {
        Intent intent = getIntent();
        if (null == intent) {
            if (mShareActionListener != null) {
                mShareActionListener.onException(mShareType, new ShareException(StringTable.get(108467), 1003));
            }
            return false;
        }

        // The share marker is tested before the callback marker, so an intent carrying both is
        // handled as a share.
        if (intent.hasExtra(StringTable.get(108464))) {
            mOperation = 1;
            return initShare(intent);
        } else if (intent.hasExtra(StringTable.get(108465))) {
            mOperation = 2;
            // This path never calls initShare, so mShareType keeps its initial 4 and mShareContent
            // is not read from the intent.
            return initWeiboCallback(intent);
        } else {
            if (mShareActionListener != null) {
                mShareActionListener.onException(mShareType, new ShareException(StringTable.get(108466), 1003));
            }
            return false;
        }
    }

    private boolean initWeiboCallback(Intent intent) {
        // A missing extra leaves -1, which doWeiboCallback reports as a failure with status 1003.
        // The method always returns true.
        mWeiboResultCode = intent.getIntExtra(StringTable.get(108453), -1);
        return true;
    }


    private void doShare() {
        int shareType = mShareType;

        // Only type 4 is shared natively, with the listener passed along. The activity is not
        // finished here, so it stays to receive the result. Any other type is reported with status
        // 1003 and finishes.
        switch (shareType) {
            case 4: {
                if (sWeiboNativeApi == null) {
                    sWeiboNativeApi = new WeiboNativeApi();
                }
                sWeiboNativeApi.share(new ShareAssistApp.ShareContextWrapper(WeiboCallbackActivity.this), mShareContent, mShareActionListener);
                break;
            }
            default: {
                if (mShareActionListener != null) {
                    mShareActionListener.onException(shareType, new ShareException(StringTable.get(108450), 1003));
                }
                finish();
                break;
            }
        }
    }

    private void logShare() {
        // Builds one behaviour record per callback, tagged with the content type of mShareContent.
        Behavor behavor = new Behavor();
        behavor.setParam1(StringTable.get(108454));
        behavor.setParam2(mShareContent.getContentType());
        behavor.setBehaviourPro(BizType.SHARE.getDesc());

        Map<String, String> params = new HashMap<String, String>();
        behavor.setExtParam(params);

        // Result code 0 is logged as success, 1 as a cancellation and any other value as a
        // failure; doWeiboCallback alone tells the listener.
        switch (mWeiboResultCode) {
            case 0: {
                behavor.setSeedID(StringTable.get(108463));
                LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
                break;
            }
            case 1: {
                behavor.setSeedID(StringTable.get(108457));
                String errorCodeDesc = StringTable.get(108462);
                params.put(StringTable.get(108456), StringTable.get(108461));
                params.put(StringTable.get(108455), errorCodeDesc);
                LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
                break;
            }
            default: {
                behavor.setSeedID(StringTable.get(108457));
                String errorCodeDesc = StringTable.get(108459);
                params.put(StringTable.get(108456), StringTable.get(108458));
                params.put(StringTable.get(108455), errorCodeDesc);
                LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
                break;
            }
        }
    }

    private void doWeiboCallback(){
        // Logging runs before the listener is told. The activity finishes even when no listener is
        // set. For example, a code of 1 gives an exception with status 1001, while -1 gives one
        // with status 1003.
        logShare();
        if (mShareActionListener != null) {
            switch (mWeiboResultCode) {
                case 0: {
                    mShareActionListener.onComplete(mShareType);
                    break;
                }
                case 1: {
                    mShareActionListener.onException(mShareType, new ShareException(StringTable.get(108452), 1001));
                    break;
                }
                default: {
                    mShareActionListener.onException(mShareType, new ShareException(StringTable.get(108451), 1003));
                    break;
                }
            }
        }
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 is handled. A null intent keeps the previously stored code,
        // initially -1, before the callback runs.
        if (requestCode == 1) {
            if (intent != null) {
                initWeiboCallback(intent);
            }
            doWeiboCallback();
        }
    }

    /**
     * The flag makes releasing optional, but the public finish always passes true.
     */
    private void finish(boolean shouldReleaseWeiboApi) {
        if (shouldReleaseWeiboApi && sWeiboNativeApi != null) {
            sWeiboNativeApi.release();
            sWeiboNativeApi = null;
        }

        super.finish();
    }

    @Override
    public void finish() {
        // Every finish, including those in onCreate, doShare and doWeiboCallback, releases the
        // shared API.
        finish(true);
    }

    @Override
    public void onWbShareSuccess() {

    }

    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {

    }
}
