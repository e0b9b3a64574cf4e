/*
 * Transparent activity that starts a QQ or QZone share (type 512 or 256) and relays the Tencent
 * SDK result to the share action listener. onCreate validates the request through the base class
 * and builds one IUiListener. That listener maps SDK completion to onComplete, and errors and
 * cancellation to onException. onCreate then starts the share. The SDK result returns through
 * onActivityResult, which hands it to Tencent.onActivityResultData with that listener and then
 * finishes the activity.
 */
package com.alipay.android.shareassist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.alipay.android.shareassist.ShareAssistApp;
import com.alipay.android.shareassist.api.QQShareApi;
import com.alipay.android.shareassist.api.QZoneShare;
import com.alipay.android.shareassist.utils.CallBackUtils;
import com.alipay.android.shareassist.utils.ShareUtil;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.share.ui.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.scanner.StringTable;

public class QQCallbackActivity extends BaseCallbackActivity{

    private QZoneShare mQZoneShare;
    private QQShareApi mQQShareApi;

    /**
     * Assigned in onCreate only after the intent validates, and passed to the SDK in
     * onActivityResult.
     */
    private IUiListener mUIListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ap_activity_transparent);
        initListener();
        if (!initIntent()) {
            finish();
            return;
        }

        mUIListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (mShareActionListener != null) {
                    mShareActionListener.onComplete(mShareType);
                }
            }

            @Override
            public void onError(UiError e) {
                if (mShareActionListener != null) {
                    // Error code, message and detail are concatenated into one message and
                    // reported with status 1003.
                    mShareActionListener.onException(mShareType, new ShareException(StringTable.get(102488) + e.errorCode + StringTable.get(102489) + e.errorMessage + StringTable.get(102490) + e.errorDetail, 1003));
                }
            }

            @Override
            public void onCancel() {
                if (mShareActionListener != null) {
                    // Cancellation is reported with status 1001, distinct from the 1003 used for
                    // errors.
                    mShareActionListener.onException(mShareType, new ShareException(StringTable.get(102487), 1001));
                }
            }

            @Override
            public void onWarning(int errorCode) {

            }
        };

        doShare();
    }

    private void doShare() {
        // When the required app is missing, nothing is shared. CallBackUtils is given type 512 and
        // code 40501 whatever mShareType is, but only if a listener exists. The activity finishes
        // either way.
        if (!ShareUtil.installedApp(QQCallbackActivity.this, StringTable.get(46367))) {
            if (mShareActionListener != null) {
                CallBackUtils.onException(512, 40501);
            }
            finish();
            return;
        }

        // Type 512 goes to QQShareApi and 256 to QZoneShare. Each helper is created on first use
        // and reused for the activity's lifetime. Any other type starts no share here.
        switch (mShareType) {
            case 512: {
                if (mQQShareApi == null) {
                    mQQShareApi = new QQShareApi();
                }
                mQQShareApi.share(new ShareAssistApp.ShareContextWrapper(QQCallbackActivity.this), mShareContent);
            }
            break;
            case 256: {
                if (mQZoneShare == null) {
                    mQZoneShare = new QZoneShare();
                }
                mQZoneShare.share(new ShareAssistApp.ShareContextWrapper(QQCallbackActivity.this), mShareContent);
            }
            break;
            default: {
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (mShareType) {
            case 256:
            case 512: {
                // The SDK decodes the result and calls back mUIListener, which notifies the share
                // listener. Any other type is reported as an error with the type appended to the
                // message.
                Tencent.onActivityResultData(requestCode, resultCode, intent, mUIListener);
                break;
            }
            default: {
                if (mShareActionListener != null) {
                    mShareActionListener.onException(mShareType, new ShareException(StringTable.get(46368) + mShareType, 1003));
                }
                break;
            }
        }
        // Finishes after every result, recognised or not.
        finish();
    }
}
