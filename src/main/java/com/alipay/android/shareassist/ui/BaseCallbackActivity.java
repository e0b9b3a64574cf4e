/*
 * Base activity for share callback screens. It looks up the share action listener from the
 * framework's ShareService, then reads the share type, business tag and share content from the
 * launching intent. Subclasses must call initListener before initIntent, because every validation
 * failure is reported through that listener with status 1003 and is dropped while it is null. Both
 * init methods return false instead of throwing, leaving the caller to finish the activity.
 */
package com.alipay.android.shareassist.ui;

import android.content.Intent;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ShareService;

import app.scanner.StringTable;

public class BaseCallbackActivity extends BaseActivity {

    public static final String SHARE_TYPE = null;
    public static final String BIZ = null;
    public static final String SHARE_CONTENT = null;

    /**
     * Fallback share type used when the intent lacks the type extra. It stays 0 unless a subclass
     * sets it, and 0 makes initShare fail.
     */
    protected int mDefaultShareType;
    /**
     * Holds 4 until initShare reads the intent. Any failure reported before that, or when reading
     * the extra throws, carries this value.
     */
    protected int mShareType = 4;
    protected String mBiz;
    protected ShareContent mShareContent;
    protected ShareService.ShareActionListener mShareActionListener;

    static {
        StringTable.init(BaseCallbackActivity.class, 1377);
    }

    protected void initListener() {
        // The service can be absent, in which case the listener stays null and later errors go
        // unreported.
        ShareService shareService = (ShareService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(ShareService.class.getName());
        if (shareService != null) {
            mShareActionListener = shareService.getShareActionListener();
        }
    }

    protected boolean initShare(Intent intent) {
        try {
            mShareType = intent.getIntExtra(StringTable.get(32816), mDefaultShareType);
            mBiz = intent.getStringExtra(StringTable.get(32817));
            mShareContent = (ShareContent) intent.getSerializableExtra(StringTable.get(32818));

            // All three values are required. A missing type extra yields mDefaultShareType, so
            // with the default of 0 an absent extra counts as a failure.
            if (mShareType != 0 && mBiz != null && mShareContent != null) {
                return true;
            } else {
                if (mShareActionListener != null) {
                    mShareActionListener.onException(mShareType, new ShareException(StringTable.get(32819), 1003));
                }
                return false;
            }
        } catch (Exception e) {
            if (mShareActionListener != null) {
                ShareException shareException = new ShareException(e);
                shareException.setStatusCode(1003);
                mShareActionListener.onException(mShareType, shareException);
            }
            return false;
        }
    }

    protected boolean initIntent() {
        Intent intent = getIntent();
        if (null == intent) {
            if (mShareActionListener != null) {
                mShareActionListener.onException(mShareType, new ShareException(StringTable.get(32815), 1003));
            }
            return false;
        }

        // An intent without this marker extra is rejected before any share field is read.
        if (!intent.hasExtra(StringTable.get(32813))) {
            if (mShareActionListener != null) {
                mShareActionListener.onException(mShareType, new ShareException(StringTable.get(32814), 1003));
            }
            return false;
        }

        return initShare(intent);
    }


}
