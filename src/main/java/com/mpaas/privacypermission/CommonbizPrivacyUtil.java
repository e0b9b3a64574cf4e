/*
 * Decides whether the privacy terms dialog must be shown. It checks, in order, the feature flag, a
 * listener request to clear consent, and then the stored agreement.
 */
package com.mpaas.privacypermission;

import android.content.Context;

import androidx.annotation.Keep;

import com.alipay.mobile.common.logging.api.utils.PrivacyListener;
import com.alipay.mobile.common.logging.api.utils.PrivacyListener2;
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import app.scanner.StringTable;

/**
 * @see PrivacyListener2
 */
@Keep
public class CommonbizPrivacyUtil {
    private static final String TAG = null;

    static {
        StringTable.load(CommonbizPrivacyUtil.class, 1146);
    }

    /**
     * 是否显示隐私协议弹框
     */
    public static boolean shouldShowTermsOfServiceDialog(Context context) {

        if (!PrivacyUtil.NEW_PRIVACY) {
            return false;
        }

        PrivacyListener privacyListener = PrivacyUtil.getPrivacyListener();
        // A clear request overrides an earlier agreement: consent is reset in memory and in
        // storage, and the dialog is shown.
        if (privacyListener instanceof PrivacyListener2 && ((PrivacyListener2) privacyListener).shouldClear(context)) {
            PrivacyUtil.setAgreedInMemory(context, false);
            PrivacyUtil.clearPrivacyState(context);
            return true;
        }

        if (PrivacyUtil.isUserAgreed(context)) {
            TraceLogger.d(StringTable.get(104307), StringTable.get(104308));
            return false;
        }
        // Reached only when the new privacy mode is on, no clear was requested, and the user has
        // not agreed.
        return true;
    }
}
