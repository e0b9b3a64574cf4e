/* Stand-in for the framework share callback GetWeixinUserPicListener. */
package com.alipay.mobile.common.share;

public interface GetWeixinUserPicListener {
}
