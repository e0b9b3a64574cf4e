/* Stand-in for the framework share callback GetWeiboUserPicListener. */
package com.alipay.mobile.common.share;

public interface GetWeiboUserPicListener {
    void onSuccess(String url);

    void onFail();
}
