/* Stand-in for the framework share callback AuthWeiboListener. */
package com.alipay.mobile.common.share;

public interface AuthWeiboListener {
    void onSuccess(String token, String uid);

    void onFail();
}
