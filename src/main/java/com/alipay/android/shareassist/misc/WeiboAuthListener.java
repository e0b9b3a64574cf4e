package com.alipay.android.shareassist.misc;

import android.os.Bundle;

/** Result of a Weibo authorisation (SsoHandler or the login page). */
public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onError(int errorCode, String description);

    void onCancel();

    void onSsoAuthFail();
}
