/* Stand-in for the framework share callback TencentFilterListener. */
package com.alipay.mobile.common.share;

public interface TencentFilterListener {
    boolean isFilter(int shareType, ShareContent content);
}
